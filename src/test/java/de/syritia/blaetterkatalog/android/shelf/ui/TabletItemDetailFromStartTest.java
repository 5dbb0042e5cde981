/*
 * Turns global search off in the app's already loaded settings, then launches on a tablet
 * configuration and checks that tapping an edition fills the detail container beside the grid. The
 * settings are reached by reflection through the application's settings field and its
 * appProperties holder. For that reason the change must be made before launch, when the shelf
 * reads it. The detail container is looked up again after the tap, because the tap can replace its
 * contents.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the app's start on a tablet whose application.properties leave global search off (so the shelf's tablet
 * page is the kiosk page, KioskTabletShelfFragment): a tapped item's detail (ShelfElementDetailFragment) shows
 * beside the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class TabletItemDetailFromStartTest {

    @Test
    public void aTappedItemsDetailShowsBesideTheShelf() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // application.properties (the app's own settings, read once from the assets) as a build without global
            // search has them; SettingsManager.getBoolean reads no other source
            Object settings = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "settings");
            // Both field names are read by reflection, so renaming either one breaks this line.
            Properties app = ReflectionHelpers.getField(ReflectionHelpers.getField(settings, "appProperties"), "properties");
            // Properties hold strings, so the value must be the text false.
            app.setProperty("search.global.enabled", "false");
            Activity shelf = AppStart.launch();
            AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Skip").performClick();
            shelf = AppStart.tap(AppStart.tap(AppStart.settle(shelf), "All issues"), "Kataloge 2024");
            View detail = shelf.findViewById(R.id.edition_detail_container);
            // The detail pane must not show the autumn catalog before the tap, so the later find
            // proves that the tap filled it.
            assertTrue(AppStart.gone(detail, "Herbstkatalog 2024"));

            shelf = AppStart.tap(shelf, "Herbstkatalog 2024");

            detail = shelf.findViewById(R.id.edition_detail_container);
            assertNotNull(AppStart.find(detail, "Herbstkatalog 2024"));
            // Preview must be among the detail's controls.
            assertNotNull(AppStart.find(detail, "Preview"));
        }
    }
}
