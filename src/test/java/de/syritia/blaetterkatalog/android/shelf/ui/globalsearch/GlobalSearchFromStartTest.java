/*
 * Runs the app from its real launch through AppStart, with a CatalogServer opened per test in
 * try-with-resources so it closes even when an assertion fails. Both tests type a word into the
 * appcompat search field, fire the search editor action and let the app settle. They then check
 * the query the server received at globalsearch.do and the listed hit. The first test also follows
 * the hit into CatalogActivity and reads its data bundle.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import start.AppStart;

/**
 * From the start, the toolbar's search looks a word up in all catalogs: the server's hit is listed, and tapping it
 * opens its catalog in the viewer with the word as the viewer's first search. The drawer's Search opens the search
 * screen with a field for the word, whose hits it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchFromStartTest {

    /** The app's process ends with the test: the next start has no stored search term to open again. */
    @After
    public void endProcess() {
        // The query lives in a static on ShelfPageFragment's companion, which outlives the
        // activities of a single test.
        ShelfPageFragment.Companion.setGlobalSearchQuery(null);
    }

    @Test
    public void aHitOfTheServerIsListedAndOpensItsCatalog() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // Taps are chained: each AppStart.tap returns the activity in front after the tap, and
            // the next step acts on that activity.
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues");
            View screen = shelf.getWindow().getDecorView();
            ArrayList<View> action = new ArrayList<>();
            // The toolbar's search action is found by its content description, not by id. The
            // first match is clicked, so any earlier view described as Search would be chosen
            // instead.
            screen.findViewsWithText(action, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            action.get(0).performClick();
            TextView field = screen.findViewById(androidx.appcompat.R.id.search_src_text);
            field.setText("Scharniere");
            // The search editor action is what the keyboard's search key sends.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // settle returns the activity left in front, which the next assert expects to be the
            // search screen.
            Activity search = AppStart.settle(shelf);

            assertTrue(search instanceof GlobalSearchActivity);
            assertEquals("Scharniere", server.awaitRequest("/globalsearch.do", 10000).formParam("query"));
            assertNotNull(AppStart.find(search.getWindow().getDecorView(), "Kataloge 2024"));

            Activity catalog = AppStart.tap(search, "Fruehjahrskatalog 2024");
            assertTrue(catalog instanceof CatalogActivity);
            // The catalog id and the initial search word are read from the intent extra that
            // tapping the hit put on CatalogActivity.
            XCoreDataBundle opened = catalog.getIntent().getParcelableExtra(Blaetterkatalog.EXTRA_DATA_BUNDLE);
            assertEquals("cat-2024-spring", opened.getCatalogId());
            assertEquals("Scharniere", opened.getInitialSearchQuery());
        }
    }

    @Test
    public void theDrawersSearchTakesAWordAndListsTheHits() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // Here the search screen is reached from the drawer, so the field is looked up on
            // GlobalSearchActivity itself rather than on the shelf's toolbar.
            Activity search = AppStart.tap(AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip")), "Search");
            assertTrue(search instanceof GlobalSearchActivity);
            TextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
            field.setText("Scharniere");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.settle(search);

            assertEquals("Scharniere", server.awaitRequest("/globalsearch.do", 10000).formParam("query"));
            assertNotNull(AppStart.find(search.getWindow().getDecorView(), "Kataloge 2024"));
        }
    }
}
