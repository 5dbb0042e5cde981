/*
 * Tests of the catalog viewer that write a small catalog folder into a TemporaryFolder, build the
 * viewer's Intent with Blaetterkatalog.Builder, and start CatalogActivity through Robolectric.
 * After each start they idle the main looper so that the posted init work runs, and then they
 * check the XCoreAndroidUi fragment. pages.txt holds one tab-separated page id and label per line.
 * toc.txt holds a level, a title and a page label per line. The write helper creates the parent
 * folders first, and findRecyclerView searches a view tree depth-first for the result list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.Bookmark;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartWebviewActivity;

/**
 * The catalog viewer over a catalog folder in the engine's format: opened from the Builder's Intent it
 * shows the start page and hands the last page back; an entry of its contents panel and a kept bookmark open
 * their pages; its offline search finds a word of the catalog; set so, its cart opens the shop's cart page in
 * the app's web view. (The cart panel: CartFromStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class CatalogViewerTest {

    /**
     * A fresh folder for each test, removed when the test ends, so the catalog ids and files of
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void catalogFromBuilderIntentShowsItsStartPageAndReturnsTheLastPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a downloaded catalog as the engine reads it: three pages and their contents
        File catalog = folder.newFolder("catalog-1");
        // The engine reads its files from two nested "blaetterkatalog" folders below the catalog
        // path.
        File content = new File(catalog, "blaetterkatalog/blaetterkatalog");
        // Three lines give three pages, so pageList has size 3 and the label reads "2 / 3" when p2
        // is shown.
        write(new File(content, "pages.txt"), "p1\tCover\np2\t2\np3\t3\n");
        // Each line holds a level, a title, and the label of the page it opens, for example
        // "Kitchens" opens the page labelled "2".
        write(new File(content, "toc.txt"), "1\tIntroduction\tCover\n1\tKitchens\t2\n");

        // The Builder takes the context, the catalog id and the catalog folder, and withPageId
        // picks the page to start on.
        Intent intent = new Blaetterkatalog.Builder(context, "cat-1", catalog.getPath())
                .withCatalogName("Spring catalog")
                .withPageId("p2")
                .buildIntent();
        // setup() runs the activity through create, start and resume, so its fragment is attached
        // and has a view.
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        // Idling runs the work the viewer posted at start, which the assertions below depend on.
        shadowOf(Looper.getMainLooper()).idle();

        XCoreAndroidUi ui = (XCoreAndroidUi) activity.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");
        // the engine's init ran the handler: page list set, the start page of the Intent shown
        assertTrue(ui.isInitialized);
        assertEquals(3, ui.pageList.size());
        assertEquals("p2", ui.currentPage.getPageId());
        // "2 / 3" means p2 is the second of the three pages.
        assertEquals("2 / 3", ((TextView) ui.getView().findViewById(R.id.xcore_page_label)).getText().toString());
        assertTrue(ui.tocProvider.isTocAvailable());

        // Back finishes the viewer, which sets its result first.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(XCoreDefaultHandler.XCORE_REGULARLY_FINISHED, shadow.getResultCode());
        // The result hands back the page shown last, which here is still the start page p2.
        assertEquals("p2", shadow.getResultIntent().getStringExtra(CatalogActivity.EXTRA_LAST_OPENED_PAGE_ID));
        assertEquals("cat-1", shadow.getResultIntent().getStringExtra(CatalogActivity.EXTRA_LAST_OPENED_CATALOG_ID));
    }

    @Test
    public void anEntryOfTheContentsPanelOpensItsPage() throws Exception {
        File catalog = folder.newFolder("catalog-4");
        File content = new File(catalog, "blaetterkatalog/blaetterkatalog");
        write(new File(content, "pages.txt"), "p1\tCover\np2\t2\np3\t3\n");
        write(new File(content, "toc.txt"), "1\tIntroduction\tCover\n1\tKitchens\t2\n2\tHinges\t3\n");
        Intent intent = new Blaetterkatalog.Builder(RuntimeEnvironment.getApplication(), "cat-4", catalog.getPath())
                .withSettings(Collections.singletonMap("menu_toc_enabled", "true")).buildIntent();
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        XCoreAndroidUi ui = (XCoreAndroidUi) activity.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");

        // the toolbar's contents item shows the panel; its nested entry "Hinges" opens page 3 and closes the panel
        assertTrue(shadowOf(activity).clickMenuItem(CatalogMenuController.ITEM_TOC));
        shadowOf(Looper.getMainLooper()).idle();
        // The search starts from the window's decor view, so the panel is found wherever in the
        // window it was added.
        View hinges = start.AppStart.find(activity.getWindow().getDecorView(), "Hinges");
        hinges.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("p3", ui.currentPage.getPageId());
        // The entry is no longer shown, because the panel closed after the page opened.
        assertTrue(start.AppStart.gone(activity.getWindow().getDecorView(), "Hinges"));
    }

    @Test
    public void aKeptBookmarkIsListedAndOpensItsPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File catalog = folder.newFolder("catalog-5");
        write(new File(catalog, "blaetterkatalog/blaetterkatalog/pages.txt"), "p1\tCover\np2\tKitchens\np3\tHinges\n");
        // a bookmark of page 3, kept where the app keeps them
        Set<String> kept = Collections.singleton(Bookmark.serialize(new Bookmark("cat-5", "Hinges", null, 2, "p3", "1", null)));
        // commit() stores the set before the viewer starts, so the bookmark panel can list it.
        context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE).edit().putStringSet("prefs_bm_storage", kept).commit();
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class,
                new Blaetterkatalog.Builder(context, "cat-5", catalog.getPath())
                        .withSettings(Collections.singletonMap("menu_bookmarks_enabled", "true")).buildIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        XCoreAndroidUi ui = (XCoreAndroidUi) activity.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");

        assertTrue(shadowOf(activity).clickMenuItem(CatalogMenuController.ITEM_BOOKMARKS));
        shadowOf(Looper.getMainLooper()).idle();
        // its row in the bookmark panel (the texts stay untranslated without the app's localization)
        start.AppStart.find(activity.getWindow().getDecorView(), "bookmark_panel_cell_page_prefix Hinges").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("p3", ui.currentPage.getPageId());
    }

    @Test
    public void offlineSearchFindsAWordOfTheCatalogAndItsHitOpensThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File catalog = folder.newFolder("catalog-2");
        File content = new File(catalog, "blaetterkatalog/blaetterkatalog");
        write(new File(content, "pages.txt"), "p1\tCover\np2\t2\np3\t3\n");
        // the catalog's search database: the word "Drawer" twice on page 3, "Cover" on page 1
        File searchDb = new File(content, "sqlite/bksearch.db");
        // The sqlite folder does not exist yet, and the database file cannot be created without
        // it.
        searchDb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(searchDb, null);
        db.execSQL("CREATE TABLE pages(page_id TEXT, page_index INTEGER, page_name TEXT)");
        // Each word row carries its page, a hit number on that page, and the box of the word on
        // the page.
        db.execSQL("CREATE TABLE words(page_id TEXT, hit_id INTEGER, word TEXT, x1 INTEGER, y1 INTEGER, x2 INTEGER, y2 INTEGER)");
        db.execSQL("INSERT INTO pages VALUES ('p1', 0, 'Cover'), ('p2', 1, '2'), ('p3', 2, '3')");
        // "Drawer" appears twice, both times on p3, which is why one result row is expected below.
        db.execSQL("INSERT INTO words VALUES ('p1', 0, 'Cover', 0, 0, 10, 10), ('p3', 0, 'Drawer', 5, 5, 40, 12),"
                + " ('p3', 1, 'system', 45, 5, 80, 12), ('p3', 2, 'Drawer', 5, 20, 40, 28)");
        // Closing the database here puts its rows on disk before the viewer opens the same file.
        db.close();

        Intent intent = new Blaetterkatalog.Builder(context, "cat-2", catalog.getPath()).buildIntent();
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        XCoreAndroidUi ui = (XCoreAndroidUi) activity.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");
        assertEquals("p1", ui.currentPage.getPageId());

        // the query typed into the viewer's search field
        EditText input = ui.getView().findViewById(R.id.xcore_search_input);
        input.setText("drawer");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling lets the search run and add its results fragment.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment results = ui.getChildFragmentManager().findFragmentByTag("searchResultFragment");
        // The result list is searched for inside the fragment's view, since its place in the
        // layout is not fixed.
        RecyclerView list = findRecyclerView(results.getView());
        // A RecyclerView creates its rows only during layout, so without this measure and layout
        // getChildAt(0) would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One row although there are two hits: the matching is case-insensitive, and both hits sit
        // on p3.
        assertEquals(1, list.getAdapter().getItemCount());

        // Clicking the only row opens its page, p3.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p3", ui.currentPage.getPageId());
    }

    @Test
    public void theCartOpensTheShopsCartPageInTheAppsWebViewWhenSetSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File catalog = folder.newFolder("catalog-6");
        write(new File(catalog, "blaetterkatalog/blaetterkatalog/pages.txt"), "p1\tCover\n");
        // the settings as ShelfParams hands them on with cart.open.webview set
        Map<String, String> settings = new HashMap<>();
        settings.put("cart_enabled", "true");
        settings.put("menu_cart_enabled", "true");
        settings.put("menu_cart_globally_enabled", "true");
        settings.put("cart_open_webview", "true");
        // This is the address the web view is expected to load; the check below compares against
        // it.
        settings.put("cart_uri", "http://127.0.0.1:8765/shop/cart");
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class,
                new Blaetterkatalog.Builder(context, "cat-6", catalog.getPath()).withSettings(settings).buildIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(activity).clickMenuItem(CatalogMenuController.ITEM_CART));
        // The click only records the started Intent, so the web view activity is built from it by
        // hand below.
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartWebviewActivity.class.getName(), cart.getComponent().getClassName());
        CartWebviewActivity webview = Robolectric.buildActivity(CartWebviewActivity.class, cart).setup().get();
        WebView page = webview.findViewById(R.id.cart_web_view);
        // The shadow keeps the URL that the web view was last asked to load.
        assertEquals("http://127.0.0.1:8765/shop/cart", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first RecyclerView found, the view itself before its
     * children, or null when the tree holds none.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Creates the missing folders, then writes the text as UTF-8 and overwrites any file already
     * there; the stream closes even when the write fails.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
