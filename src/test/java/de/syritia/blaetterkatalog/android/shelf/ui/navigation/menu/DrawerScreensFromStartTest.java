/*
 * Walks one launched app through the drawer's FAQ, Archive, Feedback and Legal notice entries in a
 * single session against a CatalogServer. After each step, shelf is reassigned to whatever
 * activity AppStart leaves in front, and AppStart.frames runs pending work before each check.
 * Screens are recognised by their views, such as the web view and the feedback fields, and by
 * whether given texts are found or gone. The fixed qualifiers give every run the same screen size
 * and density.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import start.AppStart;

/**
 * From the app's start the drawer's screens open with a back-stack entry: Back leaves the FAQ for the shelf (without
 * the hint that a second Back closes the app), a month chosen in the Archive closes the archive list, asks for
 * that month's shelves and shows them instead of the current editions, and sent feedback closes its form. "Legal notice" opens the about screen, whose result
 * (44) closes the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class DrawerScreensFromStartTest {

    @Test
    public void drawerScreensGoBackToTheShelf() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues"));
            shelf = AppStart.frames(AppStart.tap(AppStart.tap(shelf, "Help"), "FAQ"));
            assertNotNull(shelf.findViewById(R.id.webview));
            // Back from the FAQ must pop its back-stack entry. The toast assert below shows it did
            // not fall through to the shelf's own Back handling.
            shelf.onBackPressed();
            shelf = AppStart.frames(shelf);
            assertNull(shelf.findViewById(R.id.webview));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Kataloge 2024"));
            // No toast at all has been shown in this test up to this point.
            assertNull(ShadowToast.getTextOfLatestToast());

            shelf = AppStart.frames(AppStart.tap(AppStart.openDrawer(shelf), "Archive"));
            // The year is chosen first to expand its group; the month row only exists inside it.
            shelf = choose(choose(shelf, "2023"), "March");
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Current shelf"));
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2023"));
            // Passes if at least one getshelf.do request asked for archive_shelf with month 3, the
            // March that was chosen.
            assertFalse(server.getRequests("/getshelf.do").stream().noneMatch(request ->
                    "archive_shelf".equals(request.queryParam("shelf")) && "3".equals(request.queryParam("month"))));
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Kataloge 2024"));
            // Choosing Current shelf in the archive list brings back the current editions, undoing
            // the month choice.
            shelf = choose(AppStart.frames(AppStart.tap(AppStart.openDrawer(shelf), "Archive")), "Current shelf");
            assertNotNull(AppStart.find(shelf.getWindow().getDecorView(), "Kataloge 2024"));
            assertTrue(AppStart.gone(shelf.getWindow().getDecorView(), "Fruehjahrskatalog 2023"));

            shelf = AppStart.frames(AppStart.tap(AppStart.openDrawer(shelf), "Feedback"));
            ((EditText) shelf.findViewById(R.id.feedback_form_email)).setText("anna@example.com");
            ((EditText) shelf.findViewById(R.id.feedback_form_message)).setText("Bitte mehr Kataloge.");
            // Sending posts exactly once, and the message field being gone afterwards shows that
            // the form closed.
            shelf = AppStart.frames(AppStart.tap(shelf, "Send"));
            assertEquals(1, server.getRequests("/feedback.php").size());
            assertNull(shelf.findViewById(R.id.feedback_form_message));

            Activity about = AppStart.tap(AppStart.openDrawer(shelf), "Legal notice");
            assertTrue(about instanceof ShelfAboutActivity);
            about.onBackPressed();
            // Back on the about screen sets result code 44. Robolectric does not pass one
            // activity's result to another, so the test delivers it to the shelf with
            // receiveResult.
            assertEquals(44, shadowOf(about).getResultCode());
            shadowOf(shelf).receiveResult(about.getIntent(), 44, null);
            shelf = AppStart.frames(shelf);
            assertFalse(((ShelfActivity) shelf).getDrawerLayout().isDrawerOpen(GravityCompat.START));
        }
    }

    /** Taps the row of the archive's year and month list that shows the given text. */
    private static Activity choose(Activity shelf, String text) throws Exception {
        View row = AppStart.find(shelf.getWindow().getDecorView(), text);
        // Climbs from the found text view until its parent is the list. If the text is not inside
        // any ExpandableListView, the climb reaches the window root and the cast to View fails.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        // getPositionForView gives the row's flat position among the expanded groups and children.
        // performItemClick needs that position together with its id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return AppStart.frames(shelf);
    }
}
