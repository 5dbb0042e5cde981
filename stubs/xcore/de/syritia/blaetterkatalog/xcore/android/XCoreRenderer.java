// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// renderer. The native one draws the pages with OpenGL (page curl, zoom, highlights); this one draws each
// page plainly: a white page with its name, and the page's links as labelled grey bars along the bottom.
// It also holds the context of the open catalog, which the engine's upcalls (OfflineSearch) ask for.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.util.List;

public class XCoreRenderer {
    private static Context currentXCoreContext;

    public static Context getCurrentXCoreContext() {
        return currentXCoreContext;
    }

    static void setCurrentXCoreContext(Context context) {
        currentXCoreContext = context == null ? null : context.getApplicationContext();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The page's rectangle: a portrait page as large as fits into width x height, centred. */
    public Rect pageRect(int width, int height) {
        int pageHeight = Math.min(height, width * 4 / 3);
        int pageWidth = pageHeight * 3 / 4;
        int left = (width - pageWidth) / 2;
        int top = (height - pageHeight) / 2;
        return new Rect(left, top, left + pageWidth, top + pageHeight);
    }

    /** The rectangle of the link bar at the given position, counted from the bottom of the page. */
    public Rect linkRect(Rect page, int position) {
        int barHeight = Math.max(1, page.height() / 12);
        int bottom = page.bottom - barHeight / 2 - position * (barHeight + barHeight / 4);
        return new Rect(page.left + page.width() / 10, bottom - barHeight, page.right - page.width() / 10, bottom);
    }

    public void draw(Canvas canvas, Page page, List<XCore.Link> links, int width, int height) {
        canvas.drawColor(Color.DKGRAY);
        if (page == null) {
            return;
        }
        Rect rect = pageRect(width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, rect.width() / 10f));
        canvas.drawText(page.getPageName() == null ? "" : page.getPageName(), rect.centerX(), rect.centerY(), paint);
        paint.setTextSize(Math.max(10f, rect.width() / 24f));
        for (int i = 0; i < links.size(); i++) {
            Rect bar = linkRect(rect, i);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(bar, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(links.get(i).label, bar.centerX(), bar.centerY() + paint.getTextSize() / 3, paint);
        }
    }

    /** The link whose bar contains the point, or null. */
    public XCore.Link linkAt(List<XCore.Link> links, int width, int height, int x, int y) {
        Rect rect = pageRect(width, height);
        for (int i = 0; i < links.size(); i++) {
            if (linkRect(rect, i).contains(x, y)) {
                return links.get(i);
            }
        }
        return null;
    }
}
