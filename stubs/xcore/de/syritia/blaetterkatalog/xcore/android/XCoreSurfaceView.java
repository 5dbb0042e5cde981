// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// surface view that shows the open catalog. A horizontal swipe turns the page, a tap on a link bar
// follows the link, a tap on a kept note reports it; the Notes switch turns notes on and off (while they
// are on, a touch on the page draws a stroke) and the Bookmark button bookmarks the shown page.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class XCoreSurfaceView extends View {
    private final XCore xCore;
    private final XCoreRenderer renderer = new XCoreRenderer();
    private float downX;
    private float downY;
    private boolean drawing;

    public XCoreSurfaceView(Context context, XCore xCore) {
        super(context);
        this.xCore = xCore;
        xCore.setRedraw(this::invalidate);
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
        renderer.draw(canvas, xCore, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect page = renderer.pageRect(getWidth(), getHeight());
        float x = (event.getX() - page.left) / Math.max(1, page.width());
        float y = (event.getY() - page.top) / Math.max(1, page.height());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            drawing = xCore.isNotesOn() && page.contains((int) downX, (int) downY)
                    && !renderer.notesRect(page).contains((int) downX, (int) downY);
            if (drawing) {
                xCore.startStroke(x, y);
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && drawing) {
            xCore.continueStroke(x, y);
            invalidate();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && drawing) {
            drawing = false;
            xCore.continueStroke(x, y);
            xCore.finishStroke();
            invalidate();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (renderer.notesRect(page).contains((int) downX, (int) downY)) {
                xCore.setNotesOn(!xCore.isNotesOn(), page.width(), page.height());
                return true;
            }
            if (renderer.bookmarkRect(page).contains((int) downX, (int) downY)) {
                xCore.toggleBookmark();
                return true;
            }
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                showPage(xCore.getCurrentPageIndex() + (dx < 0 ? 1 : -1));
            } else {
                XCore.Link link = renderer.linkAt(xCore.getLinks(xCore.getCurrentPageIndex()), getWidth(), getHeight(),
                        (int) event.getX(), (int) event.getY());
                if (link != null) {
                    xCore.tapLink(link);
                } else if (!xCore.tapNote(x, y, (int) event.getX(), (int) event.getY())) {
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
