// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// surface view that shows the open catalog. A horizontal swipe turns the page, a tap on a link bar
// follows the link.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class XCoreSurfaceView extends View {
    private final XCore xCore;
    private final XCoreRenderer renderer = new XCoreRenderer();
    private float downX;
    private float downY;

    public XCoreSurfaceView(Context context, XCore xCore) {
        super(context);
        this.xCore = xCore;
    }

    public XCore getXCore() {
        return xCore;
    }

    /** Shows the page and reports the change, as a page turn does. */
    public void showPage(int index) {
        xCore.showPage(index);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int index = xCore.getCurrentPageIndex();
        boolean hasPage = index >= 0 && index < xCore.getPages().size();
        renderer.draw(canvas, hasPage ? xCore.getPages().get(index) : null, xCore.getLinks(index), getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                showPage(xCore.getCurrentPageIndex() + (dx < 0 ? 1 : -1));
            } else {
                XCore.Link link = renderer.linkAt(xCore.getLinks(xCore.getCurrentPageIndex()), getWidth(), getHeight(),
                        (int) event.getX(), (int) event.getY());
                if (link != null) {
                    xCore.tapLink(link);
                } else {
                    performClick();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
