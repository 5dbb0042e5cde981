/*
 * Drives the login from the launched app. The drawer's form is filled and submitted twice: first
 * with a wrong password, whose refusal dialog is read and dismissed, then with the right one.
 * After the right login the test waits for the shelf request the catalog server records and checks
 * its name and password form fields. It then reopens the drawer to find the logged-in texts. logIn
 * returns the activity that AppStart.frames hands back, and the test goes on with that instance.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import catalogserver.CatalogServer;
import catalogserver.ReceivedRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the start, the drawer's login item refuses a wrong password, then logs in an account of login.accounts: the
 * shelf is asked for again with the credentials and the drawer shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFromStartTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip"));

            // The refusal is read as the latest dialog Robolectric recorded, so no other dialog
            // may open between the click and this lookup.
            shelf = logIn(shelf, "anna", "wrong");
            AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(refusal.isShowing());
            assertEquals("User name or password is wrong.",
                    ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
            refusal.dismiss();

            // The requests recorded so far are cleared first, so the awaited shelf request can
            // only be one sent after the second login, not one from the app's start.
            server.clearRequests();
            shelf = logIn(shelf, "anna", "secret");
            // Waits up to 10000 ms; a null result means no request to that path arrived in time,
            // which the next assertion reports.
            ReceivedRequest request = server.awaitRequest("/getshelf.do", 10000);
            assertNotNull("no shelf request after logging in", request);
            assertEquals("anna", request.formParam("name"));
            assertEquals("secret", request.formParam("password"));
            // The drawer is opened again on the activity logIn returned, since the login may have
            // rebuilt the drawer's content.
            View drawer = AppStart.openDrawer(shelf).findViewById(R.id.navigation_drawer);
            assertNotNull(AppStart.find(drawer, "Logged in as"));
            assertNotNull(AppStart.find(drawer, "anna"));
        }
    }

    /**
     * Fills both fields through the EditTexts inside their TextInputLayouts and clicks the login
     * button. It then runs frames, so the click's result shows before the caller checks it.
     */
    private static Activity logIn(Activity shelf, String name, String password) throws Exception {
        View form = shelf.findViewById(R.id.drawer_menu_login_view);
        ((TextInputLayout) form.findViewById(R.id.drawer_menu_loggedout_username_layout)).getEditText().setText(name);
        ((TextInputLayout) form.findViewById(R.id.drawer_menu_loggedout_password_layout)).getEditText().setText(password);
        form.findViewById(R.id.drawer_menu_button_login).performClick();
        return AppStart.frames(shelf);
    }
}
