/*
 * Launches on a tablet configuration, dismisses the first-start dialog, opens the 2024 group and
 * taps an edition, expecting the catalog viewer. settle runs after Skip and before any tap, so the
 * taps act on the shelf as it is once the wizard is gone.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import start.AppStart;

/**
 * From the app's start on a tablet: the wizard shows as a dialog, and after "Skip" the shelf's tablet page (with the
 * side panel, as global search is on) shows the groups; a group opens, and a tapped edition opens in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class TabletShelfFromStartTest {

    @Test
    public void theTabletShelfShowsAGroupAndATappedEditionOpens() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.launch();
            // Skip lives in the dialog's window, so it is searched in the dialog's decor view.
            View skip = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Skip");
            skip.performClick();
            shelf = AppStart.tap(AppStart.tap(AppStart.settle(shelf), "All issues"), "Kataloge 2024");
            // Finding Preisliste 2024 shows that the group's editions are listed.
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Preisliste 2024"));

            Activity viewer = AppStart.tap(shelf, "Fruehjahrskatalog 2024");

            // The check needs an exact class match, so a subclass of CatalogActivity would fail
            // it.
            assertEquals(CatalogActivity.class, viewer.getClass());
        }
    }
}
