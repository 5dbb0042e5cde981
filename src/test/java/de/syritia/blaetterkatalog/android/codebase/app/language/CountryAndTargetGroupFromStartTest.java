/*
 * Runs the whole app from AppStart.launch against a CatalogServer that each test starts and closes
 * with try-with-resources, so every test sees a fresh server and its own recorded requests. Each
 * AppStart helper returns the activity to keep using, which is why every step reassigns shelf. The
 * size and density qualifiers are fixed for all tests; the en-rAT ones add the Austrian region
 * that makes the app start on Oesterreich, while the first test runs with the default region.
 * Stored choices are read back from the bkAppMutablePrefs preferences through stored.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import start.AppStart;

/**
 * The sample data's two catalog languages from the app's start: Deutschland, and Oesterreich with two target groups
 * (each with its own shelf), which a device in Austria starts with. The drawer's language menu chooses the catalog
 * language, whose shelves the app then loads, and the drawer lists that language's items; on the Austrian device the
 * wizard offers the language and target group pages (choosing Deutschland, which has no target groups, leaves the
 * target group page empty), and the drawer's Country item chooses a target group, whose shelf the app then shows
 * (under the group's name), as the drawer's Target group list does at once on the open shelf. The Austrian device
 * starts on Oesterreich's shelf of its first target group; back on Deutschland, the title names no Austrian target
 * group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CountryAndTargetGroupFromStartTest {

    @Test
    public void theDrawersLanguageMenuChoosesTheCatalogLanguage() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // Skip leaves the wizard for the shelf; before Oesterreich is chosen the drawer has no
            // Country item.
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip"));
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Country"));
            shelf = AppStart.tap(AppStart.frames(AppStart.tap(shelf, "Language")), "Oesterreich");
            // The catalog language is stored by its code, upper case AT here, while the wizard
            // test below reads lower case de for Deutschland.
            assertEquals("AT", stored(shelf, "bkcataloglanguage"));
            // the shelves of Oesterreich's target groups are loaded, and the drawer offers the Country item
            assertFalse(server.getRequests("/getshelf.do").stream().noneMatch(request ->
                    "300".equals(request.queryParam("groupId")) || "310".equals(request.queryParam("groupId"))));
            // Opening the drawer again on the same activity now shows the Country item that was
            // missing at the start.
            assertNotNull(AppStart.find(AppStart.openDrawer(shelf).getWindow().getDecorView(), "Country"));
        }
    }

    @Test
    @Config(qualifiers = "en-rAT-w411dp-h731dp-xhdpi")
    public void theWizardsTargetGroupPageFollowsTheChosenCountry() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.launch();
            View screen = shelf.getWindow().getDecorView();
            // On the Austrian device the app opens inside the wizard, and the target group list
            // already holds Oesterreich's groups.
            assertNotNull(AppStart.find(screen, "Choose your country"));
            RecyclerView groups = shelf.findViewById(R.id.localization_target_group_selector_list);
            // Two items, one for each of Oesterreich's target groups.
            assertEquals(2, groups.getAdapter().getItemCount());
            assertNotNull(AppStart.find(screen, "Privatkunden"));

            // help and login pages, then the country page: Deutschland, then on to the target group page
            shelf = AppStart.tap(AppStart.tap(AppStart.tap(shelf, "Continue"), "Continue"), "Deutschland");
            // The country page comes after the help and login pages; Continue after choosing
            // Deutschland moves on to the target group page.
            shelf = AppStart.tap(shelf, "Continue");
            assertEquals("de", stored(shelf, "bkcataloglanguage"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Choose your target group"));
            // The list reference taken at launch is checked again, and it now holds no items
            // because Deutschland has no target groups.
            assertEquals(0, groups.getAdapter().getItemCount());
        }
    }

    @Test
    @Config(qualifiers = "en-rAT-w411dp-h731dp-xhdpi")
    public void theDrawersCountryItemChoosesATargetGroup() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // All issues opens Oesterreich's shelf, headed Preisliste Oesterreich, with the drawer
            // offering Target group.
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Preisliste Oesterreich"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Target group"));
            // The group is stored by its identifier privat, not by its display name Privatkunden.
            shelf = AppStart.frames(AppStart.tap(AppStart.tap(shelf, "Country"), "Privatkunden"));
            assertEquals("privat", stored(shelf, "bktargetgroup"));
            // Back returns from the country screen to the shelf, which now shows Privatkunden's
            // shelf and its Wohnideen item.
            shelf.onBackPressed();
            shelf = AppStart.frames(shelf);
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Privatkunden"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Wohnideen"));

            // Switching the language back to Deutschland through the drawer, then returning to its
            // shelf the same way.
            shelf = AppStart.tap(AppStart.frames(AppStart.tap(AppStart.openDrawer(shelf), "Language")), "Deutschland");
            shelf.onBackPressed();
            shelf = AppStart.frames(shelf);
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Kataloge 2024"));
            // After leaving Oesterreich, the Austrian group's name must no longer appear on
            // screen.
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Privatkunden"));
        }
    }

    @Test
    @Config(qualifiers = "en-rAT-w411dp-h731dp-xhdpi")
    public void theDrawersTargetGroupListSwitchesTheOpenShelf() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"));
            // Unlike the Country item, the Target group list switches the open shelf with no back
            // press, and the toolbar then shows the group's name.
            shelf = AppStart.frames(AppStart.tap(AppStart.tap(shelf, "Target group"), "Privatkunden"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Wohnideen"));
            assertNotNull(AppStart.find(shelf.findViewById(R.id.toolbar), "Privatkunden"));
        }
    }

    /**
     * Returns the raw stored string, or null when the key was never written.
     */
    private static String stored(Activity activity, String key) {
        return activity.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString(key, null);
    }
}
