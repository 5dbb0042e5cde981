// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// renderer. The native one draws the pages with OpenGL (page curl, zoom, highlights); this one draws each
// page plainly: a white page with its name (with the inner edge shadow when the setting is on: a grey band
// along the edge at the binding, the left one of a right-hand page), the page's links as labelled grey bars along the bottom, and at the top the
// engine's Notes switch (yellow while notes are on) and Bookmark button (red while the page is bookmarked);
// notes are blue lines, the strokes being drawn red.
// It also holds the context of the open catalog, which the engine's upcalls (OfflineSearch) ask for.
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.util.ArrayList;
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

    /** The inner edge shadow of the page with the index: page 0 (the cover) and every even one are right-hand pages. */
    public Rect shadowRect(Rect page, int index) {
        int band = Math.max(2, page.width() / 16);
        return index % 2 == 0 ? new Rect(page.left, page.top, page.left + band, page.bottom)
                : new Rect(page.right - band, page.top, page.right, page.bottom);
    }

    /** The engine's Notes switch: at the top left of the page. */
    public Rect notesRect(Rect page) {
        int barHeight = Math.max(1, page.height() / 12);
        return new Rect(page.left + page.width() / 20, page.top + barHeight / 2, page.centerX() - page.width() / 40,
                page.top + barHeight / 2 + barHeight);
    }

    /** The engine's Bookmark button: at the top right of the page. */
    public Rect bookmarkRect(Rect page) {
        Rect notes = notesRect(page);
        return new Rect(page.centerX() + page.width() / 40, notes.top, page.right - page.width() / 20, notes.bottom);
    }

    public void draw(Canvas canvas, XCore xCore, int width, int height) {
        canvas.drawColor(Color.DKGRAY);
        int index = xCore.getCurrentPageIndex();
        Page page = index >= 0 && index < xCore.getPages().size() ? xCore.getPages().get(index) : null;
        if (page == null) {
            return;
        }
        List<XCore.Link> links = xCore.getLinks(index);
        Rect rect = pageRect(width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (xCore.isShowShadow()) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(shadowRect(rect, index), paint);
        }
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
        drawButton(canvas, notesRect(rect), xCore.isNotesOn() ? Color.YELLOW : Color.LTGRAY, "Notes");
        drawButton(canvas, bookmarkRect(rect), xCore.isShownPageBookmarked() ? Color.RED : Color.LTGRAY, "Bookmark");
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, rect.width() / 100f));
        paint.setColor(Color.BLUE);
        for (XCore.Note note : xCore.getNotes(index)) {
            drawStrokes(canvas, rect, note.strokes);
        }
        paint.setColor(Color.RED);
        drawStrokes(canvas, rect, xCore.getStrokes());
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawButton(Canvas canvas, Rect button, int color, String label) {
        paint.setColor(color);
        canvas.drawRect(button, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(label, button.centerX(), button.centerY() + paint.getTextSize() / 3, paint);
    }

    private void drawStrokes(Canvas canvas, Rect page, List<List<float[]>> strokes) {
        for (List<float[]> stroke : new ArrayList<>(strokes)) {
            for (int i = 0; i < stroke.size(); i++) {
                float[] from = stroke.get(Math.max(0, i - 1));
                float[] to = stroke.get(i);
                canvas.drawLine(page.left + from[0] * page.width(), page.top + from[1] * page.height(),
                        page.left + to[0] * page.width(), page.top + to[1] * page.height(), paint);
            }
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
