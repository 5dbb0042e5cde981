/*
 * Robolectric tests that open the downloaded spring catalog from the app's start, with a local
 * CatalogServer, through openSpringCatalog, which CatalogViewerFromStartTest also uses. GEOMETRY
 * answers where the page, its shadow, and the notes and bookmark controls lie for a given surface
 * size. The touch helpers send MotionEvents to the surface view at those points and idle the main
 * looper after each event. The tests that read colours draw views into bitmaps, and they run in
 * NATIVE graphics mode so that the drawing produces real pixels.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.XCoreSurfaceView;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import start.AppStart;

/**
 * From the app's start, in the downloaded spring catalog: the View setting's page shadow reaches the engine; a
 * user's note and bookmark are kept, listed and open their page; the catalog's article link (its toolbar's icons
 * shown on the bar), article summary and additional content open.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerFromStartTest {

    /**
     * Used only for its rectangle methods, so a single shared instance serves all the tests.
     */
    private static final XCoreRenderer GEOMETRY = new XCoreRenderer();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewSettingTurnsThePageShadowOff() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = openSpringCatalog();
            XCoreAndroidUi ui = ui(viewer);
            // The rectangle is taken once and read again after the setting changes, so both checks
            // look at the same point.
            Rect shadow = GEOMETRY.shadowRect(page(ui), 0);
            // Gray at the middle of the shadow area means the page shadow is drawn.
            assertEquals(Color.GRAY, pixel(ui.getSurfaceView(), shadow.centerX(), shadow.centerY()));

            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_SETTINGS);
            shadowOf(Looper.getMainLooper()).idle();
            // The first visible CheckBox in the settings panel is the shadow box.
            CheckBox box = find(ui.getView(), CheckBox.class);
            assertTrue(box.isChecked());
            box.performClick();
            // Back closes the panel, and settling lets the engine redraw before the pixel is read
            // again.
            viewer.onBackPressed();
            AppStart.settle(viewer);

            // The same point is now white, so the shadow is no longer drawn.
            assertEquals(Color.WHITE, pixel(ui.getSurfaceView(), shadow.centerX(), shadow.centerY()));
        }
    }

    @Test
    public void aStrokeWhileNotesAreOnBecomesANoteThatIsListedAndOpensItsPage() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = openSpringCatalog();
            XCoreAndroidUi ui = ui(viewer);
            // The index is zero-based, so 2 shows page 3.
            ui.getXCore().showPage(2);
            Rect page = page(ui);

            // notes on, one stroke across the page; undo and redo follow it
            tap(ui, GEOMETRY.notesRect(page));
            // The stroke runs from the page's centre to 40 pixels right and 20 pixels down,
            // through one midpoint at +20,+10.
            touch(ui, MotionEvent.ACTION_DOWN, page.centerX(), page.centerY());
            touch(ui, MotionEvent.ACTION_MOVE, page.centerX() + 20, page.centerY() + 10);
            touch(ui, MotionEvent.ACTION_UP, page.centerX() + 40, page.centerY() + 20);
            assertTrue(ui.catalogMenuController.isEnabled(CatalogMenuController.ITEM_ANNOTATION_UNDO));
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_ANNOTATION_UNDO);
            assertTrue(ui.catalogMenuController.isEnabled(CatalogMenuController.ITEM_ANNOTATION_REDO));
            // After undo, redo is offered and undo is not, because only one stroke exists.
            assertFalse(ui.catalogMenuController.isEnabled(CatalogMenuController.ITEM_ANNOTATION_UNDO));
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_ANNOTATION_REDO);
            assertTrue(ui.catalogMenuController.isEnabled(CatalogMenuController.ITEM_ANNOTATION_UNDO));
            // notes off: the stroke is kept as a note of page 3
            tap(ui, GEOMETRY.notesRect(page));
            AppStart.settle(viewer);

            // the Notes panel lists it; its row opens page 3
            ui.getXCore().showPage(0);
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_ANNOTATIONS);
            shadowOf(Looper.getMainLooper()).idle();
            // The row's text is built through the viewer's translator, so it matches the row in
            // whatever language the texts are loaded.
            String row = ui.getXCoreTranslator().translate("annotation_cell_type_drawing") + " – "
                    + ui.getXCoreTranslator().translate("annotation_panel_header_title_prefix") + " 3";
            AppStart.find(ui.getView(), row).performClick();
            AppStart.settle(viewer);
            assertEquals("p3", ui.currentPage.getPageId());

            // a tap on the kept note opens the Notes panel at it
            tap(ui, new Rect(page.centerX() + 10, page.centerY() + 5, page.centerX() + 10, page.centerY() + 5));
            AppStart.settle(viewer);
            assertTrue(ui.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof AnnotationsFragment);
            // The tapped note is reported by its page's id, p3.
            assertEquals("p3", ui.catalogMenuController.getTappedAnnotationExternalId());
        }
    }

    @Test
    public void aBookmarkedPageIsListedAndOpens() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = openSpringCatalog();
            XCoreAndroidUi ui = ui(viewer);
            ui.getXCore().showPage(1);
            // The bookmark control is tapped while page 2 is shown.
            tap(ui, GEOMETRY.bookmarkRect(page(ui)));

            ui.getXCore().showPage(0);
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_BOOKMARKS);
            shadowOf(Looper.getMainLooper()).idle();
            // The row reads the translated page prefix followed by the page label "2".
            AppStart.find(ui.getView(), ui.getXCoreTranslator().translate("bookmark_panel_cell_page_prefix") + " 2").performClick();
            AppStart.settle(viewer);
            assertEquals("p2", ui.currentPage.getPageId());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCatalogsArticleSummaryAndAdditionalContentOpen() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            CatalogActivity viewer = openSpringCatalog();
            XCoreAndroidUi ui = ui(viewer);
            // the summary came in, so the article view is on the menu, and so is the additional content
            assertTrue(ui.catalogMenuController.isEnabled(CatalogMenuController.ITEM_ARTICLEVIEW));
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_ADDITIONAL_CONTENT);
            shadowOf(Looper.getMainLooper()).idle();
            WebView additional = find(ui.getView(), WebView.class);
            // The additional content loads the page that the local server serves for this catalog.
            assertEquals(server.url("catalogs/cat-2024-spring/additional/index.html"), shadowOf(additional).getLastLoadedUrl());
            viewer.onBackPressed();

            // page 3's article link opens the article view with the article
            ui.getXCore().showPage(2);
            // This follows the first link of the page at index 2.
            ui.getXCore().tapLink(ui.getXCore().getLinks(2).get(0));
            // settle returns the activity that is in front afterwards, and that must be the
            // article view.
            Activity article = AppStart.settle(viewer);
            assertTrue(article instanceof ArticleViewActivity);
            TextView title = article.findViewById(R.id.article_view_title);
            // The title is polled up to 100 times, 50 ms apart, which is about 5 seconds, with the
            // looper idled each time so the loaded article can reach the view.
            for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Hinges that close softly", title.getText().toString());

            // the toolbar's back, settings and share show on its bar, back apart from the others
            View bar = article.findViewById(R.id.toolbar);
            // The first visible ImageButton on the toolbar is taken as its back button.
            int back = shown(article, find(bar, ImageButton.class));
            int settings = shown(article, bar.findViewById(R.id.menu_settings));
            int barColour = shown(article, bar);
            // Each icon must stand out from the bar it sits on.
            for (int icon : new int[] {back, settings, shown(article, bar.findViewById(R.id.menu_share))}) {
                assertTrue(apart(icon, barColour));
            }
            assertTrue(apart(back, settings));
        }
    }

    /** The colour shown at the middle of a view of the activity's screen. */
    private static int shown(Activity activity, View view) {
        // The whole window is drawn, so the colour includes whatever lies behind the view.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle is found from the position in the window, for example a 48 by 48 view at
        // (100, 40) is read at pixel (124, 64).
        return bitmap.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Two colours that the eye tells apart: their red, green and blue differ by more than 150 together. */
    private static boolean apart(int one, int other) {
        // Worked example: white against Color.GRAY (136 in each channel) differs by 119 three
        // times, 357 in all, so the two count as apart.
        return Math.abs(Color.red(one) - Color.red(other)) + Math.abs(Color.green(one) - Color.green(other))
                + Math.abs(Color.blue(one) - Color.blue(other)) > 150;
    }

    /** Skip, the group, the spring catalog's download, Read. */
    static CatalogActivity openSpringCatalog() throws Exception {
        // Each tap returns the activity it leads to, and the next tap acts on that activity.
        Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
        // The download control sits in the catalog's own row on the shelf.
        AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(de.syritia.blaetterkatalog.android.codebase.module.shelf.R.id.shelf_edition_download_control).performClick();
        // Settling after the download lets the shelf show "Read" before it is tapped.
        return (CatalogActivity) AppStart.tap(AppStart.settle(shelf), "Read");
    }

    private static XCoreAndroidUi ui(CatalogActivity viewer) {
        return (XCoreAndroidUi) viewer.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");
    }

    private static Rect page(XCoreAndroidUi ui) {
        // The page rectangle depends on the surface view's size, so the view must be laid out
        // before this is called.
        return GEOMETRY.pageRect(ui.getSurfaceView().getWidth(), ui.getSurfaceView().getHeight());
    }

    /**
     * A tap is a down event and an up event at the centre of the rectangle.
     */
    private static void tap(XCoreAndroidUi ui, Rect where) {
        touch(ui, MotionEvent.ACTION_DOWN, where.centerX(), where.centerY());
        touch(ui, MotionEvent.ACTION_UP, where.centerX(), where.centerY());
    }

    private static void touch(XCoreAndroidUi ui, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ui.getSurfaceView().dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, and idling runs whatever the touch
        // posted.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pixel(XCoreSurfaceView view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the surface view is drawn, so x and y are in the view's own coordinates.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Only a visible view can match, but the children of a hidden group are still searched,
        // depth-first, and the first match is returned.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
