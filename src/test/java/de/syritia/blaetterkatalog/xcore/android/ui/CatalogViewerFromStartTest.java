/*
 * Robolectric tests that take the app from its launch into the spring catalog, which a local
 * CatalogServer serves. Each test opens that server in try-with-resources, so it closes when the
 * test ends. openSpringCatalog reuses the launch path from ViewerFromStartTest and returns the
 * viewer's XCoreAndroidUi fragment. The tests click menu items through the activity's shadow and
 * idle the main looper before each check, so the UI work that was posted has run. The menu test
 * writes its setting into the preferences before the catalog opens, because the viewer reads that
 * setting when the catalog opens.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.xcore.android.R;
import start.AppStart;

/**
 * From the app's start (Skip, the group, download, Read), the shipped spring catalog in the viewer: its offline
 * search finds a word on two pages and a chosen hit shows its page with the search closed; the menu follows the
 * catalog menu settings, and its panels (overview, share, add-to-cart list, view settings) show the app's texts
 * on their own background; the share panel's app link shares the app's store link.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogViewerFromStartTest {

    private static XCoreAndroidUi openSpringCatalog() throws Exception {
        CatalogActivity viewer = ViewerFromStartTest.openSpringCatalog();
        // The fragment is looked up by the tag "XCORE_ANDROID_UI", and every later call in the
        // tests goes through it.
        return (XCoreAndroidUi) viewer.getSupportFragmentManager().findFragmentByTag("XCORE_ANDROID_UI");
    }

    @Test
    public void aSearchHitShowsItsPageWithTheSearchClosed() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            XCoreAndroidUi ui = openSpringCatalog();
            Activity viewer = ui.getActivity();
            // The catalog opens on p1, so the later p3 check shows that the chosen hit changed the
            // page.
            assertEquals("p1", ui.currentPage.getPageId());

            // the menu's search, the word typed and sent: "drawer" stands on pages 2 and 3
            assertTrue(shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_SEARCH));
            EditText input = ui.getView().findViewById(R.id.xcore_search_input);
            input.setText("drawer");
            // This sends the query just as the keyboard's search key would.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.settle(viewer);
            // Three hits on two pages: the word "drawer" appears on pages 2 and 3, and one page
            // holds it twice.
            assertNotNull(AppStart.find(ui.getView(), "3 hits on 2 pages – Fruehjahrskatalog 2024"));

            // the hit of page 3 chosen: its page shows, search bar and results are gone
            View hit = AppStart.find(ui.getView(), "3");
            // This climbs the parents until it reaches the first clickable view, the row that
            // handles the click.
            while (!hit.isClickable()) {
                hit = (View) hit.getParent();
            }
            hit.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("p3", ui.currentPage.getPageId());
            assertEquals(View.GONE, ui.getView().findViewById(R.id.xcore_search_bar).getVisibility());
            // The null shows that the results fragment was removed, not just hidden.
            assertNull(ui.getChildFragmentManager().findFragmentByTag("searchResultFragment"));
        }
    }

    @Test
    public void theMenuFollowsTheSettingsAndItsPanelsShowTheAppsTexts() throws Exception {
        // the catalog menu settings of this app, bookmarks turned off (settings stored in the app's preferences)
        RuntimeEnvironment.getApplication().getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).edit()
                .putString("catalog.menu.bookmarks.enabled", "false").commit();
        try (CatalogServer server = CatalogServer.startDefault()) {
            XCoreAndroidUi ui = openSpringCatalog();
            Activity viewer = ui.getActivity();
            Menu menu = new RoboMenu(viewer);
            // The activity fills the RoboMenu the same way it builds its options menu, so the
            // items and titles can be checked.
            viewer.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            // There is no item here because bookmarks were turned off above.
            assertNull(menu.findItem(CatalogMenuController.ITEM_BOOKMARKS));
            assertEquals("Overview", menu.findItem(CatalogMenuController.ITEM_OVERVIEW).getTitle().toString());
            assertEquals("Add to cart", menu.findItem(CatalogMenuController.ITEM_ADD2CART_LIST).getTitle().toString());

            // the overview's title counts the pages, on the panel's own background
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_OVERVIEW);
            shadowOf(Looper.getMainLooper()).idle();
            View title = AppStart.find(ui.getView(), "Overview (3 pages)");
            // This climbs from the title text to the ScrollView that holds the panel, and that
            // ScrollView's background is checked.
            while (!(title instanceof ScrollView)) {
                title = (View) title.getParent();
            }
            // The cast expects the panel's background to be a plain ColorDrawable.
            assertEquals(Color.WHITE, ((ColorDrawable) title.getBackground()).getColor());
            // Back closes the panel so that the next menu item opens on the viewer itself.
            viewer.onBackPressed();

            // the share panel offers the page shown and the app link, which shares its sentence with the app's store link
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_SHARE);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AppStart.find(ui.getView(), "Cover"));
            AppStart.find(ui.getView(), "Have a look at this catalog page:").performClick();
            // The started Intent is a chooser, and the share Intent itself travels inside it as
            // EXTRA_INTENT.
            Intent shared = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Have a look at this catalog page: https://play.google.com/store/apps/details?id=" + viewer.getPackageName(),
                    shared.getStringExtra(Intent.EXTRA_TEXT));
            viewer.onBackPressed();

            // the view settings' shadow box is labelled
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_SETTINGS);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AppStart.find(ui.getView(), "Inner edge shadow"));
            viewer.onBackPressed();

            // page 2's add-to-cart article is listed; a tap opens its add-to-cart window
            ui.getXCore().showPage(1);
            AppStart.settle(viewer);
            shadowOf(viewer).clickMenuItem(CatalogMenuController.ITEM_ADD2CART_LIST);
            shadowOf(Looper.getMainLooper()).idle();
            // "4711" is the text the article's row shows in the add-to-cart list.
            AppStart.find(ui.getView(), "4711").performClick();
            AppStart.settle(viewer);
            // The cart window is a child fragment tagged "CART".
            assertNotNull(ui.getChildFragmentManager().findFragmentByTag("CART"));
        }
    }
}
