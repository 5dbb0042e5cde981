package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import catalogserver.CatalogServer;
import start.AppStart;

/**
 * From the app's start: in a group the user downloads the spring catalog, then picks "Downloaded" in the shelf's
 * filter menu: only the downloaded edition is shown; "Online" shows the others without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ShelfFilterFromStartTest {

    @Test
    public void theFilterShowsDownloadedOrOnlineEditions() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"), "Kataloge 2024");
            AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.shelf_edition_download_control).performClick();
            shelf = AppStart.settle(shelf);

            shelf = filter(shelf, R.id.filtermenu_offlinefilter);
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2024"));
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Preisliste 2024"));

            shelf = filter(shelf, R.id.filtermenu_onlinefilter);
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2024"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Preisliste 2024"));
        }
    }

    /** Taps the toolbar's filter button and, in the menu that opens, the given filter. */
    private static Activity filter(Activity shelf, int choice) throws Exception {
        shelf.findViewById(R.id.shelf_menu_filter).performClick();
        AppStart.settle(shelf);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(choice, 0);
        return AppStart.settle(shelf);
    }
}
