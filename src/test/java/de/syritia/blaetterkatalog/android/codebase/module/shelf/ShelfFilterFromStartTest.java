/*
 * Drives the app from its launch against a local catalog server, downloads one edition and then
 * switches the shelf's filter twice, checking which edition rows are left in the view tree. The
 * filter helper opens the popup, asserts that exactly one item is checked, namely the filter
 * expected to be in force, and only then triggers the chosen item. So each call also verifies the
 * state that the previous call left behind, and the two calls must run in this order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import catalogserver.CatalogServer;
import start.AppStart;

/**
 * From the app's start: in a group the user downloads the spring catalog, then picks "Downloaded" in the shelf's
 * filter menu (where "All" is ticked while no filter is set): only the downloaded edition is shown; "Online" (with
 * "Downloaded" ticked) shows the others without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ShelfFilterFromStartTest {

    @Test
    public void theFilterShowsDownloadedOrOnlineEditions() throws Exception {
        // The server exists only inside try-with-resources, so it is stopped even when an
        // assertion fails.
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
            AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.shelf_edition_download_control).performClick();
            // Later lookups use whatever activity settle returns, so the reference is replaced
            // after every step.
            shelf = AppStart.settle(shelf);

            // The first call expects the no-filter item ticked; the second call expects the
            // offline item ticked, because this call selected it.
            shelf = filter(shelf, R.id.filtermenu_nofilter, R.id.filtermenu_offlinefilter);
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2024"));
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Preisliste 2024"));

            shelf = filter(shelf, R.id.filtermenu_offlinefilter, R.id.filtermenu_onlinefilter);
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2024"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Preisliste 2024"));
        }
    }

    /** Taps the toolbar's filter button, sees only the filter in force ticked in the menu that opens, and taps the given filter. */
    private static Activity filter(Activity shelf, int ticked, int choice) throws Exception {
        shelf.findViewById(R.id.shelf_menu_filter).performClick();
        AppStart.settle(shelf);
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The item's title is the failure message, so a mismatch names the menu item; each
            // item must be checked exactly when its id equals ticked.
            assertEquals(menu.getItem(i).getTitle().toString(), menu.getItem(i).getItemId() == ticked, menu.getItem(i).isChecked());
        }
        menu.performIdentifierAction(choice, 0);
        return AppStart.settle(shelf);
    }
}
