/*
 * Builds the login view alone, outside the app's own startup. A plain AppCompatActivity hosts the
 * inflated drawer layout, and the settings, bus, localizer and SecurityService are made by hand
 * and passed to initialize. Each test types into the form, clicks, and reads the outcome both from
 * the service's session and from the view. The view's login button exists only in the logged-out
 * layout. The service is kept in a field so the session can be checked directly.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * The drawer's login form logs in with an account of login.accounts, refuses a wrong password with
 * the server's message and logs out again, swapping its layout each time.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class LoginViewTest {

    /**
     * Taken from the inflated item, not from a shown activity; setUp assigns it anew before each
     * test.
     */
    private LoginView loginView;
    private SecurityService securityService;

    @Before
    public void setUp() {
        // setup() creates, starts and resumes the host, which then serves as the context for
        // everything built below.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // TextInputLayout is a Material Components widget, so the host gets a MaterialComponents
        // theme before the layout is inflated with its context.
        host.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        Context context = host;
        // The settings factory and the localizer factory are both given this same directory under
        // the host's files dir.
        File localizationDir = new File(context.getFilesDir(), "localization");
        Settings settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        MainThreadBus bus = new MainThreadBus();
        // One MainThreadBus instance goes to the localizer, the security service and the view, so
        // all of them share a single bus.
        Localizer localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> bus).get();
        securityService = new SecurityService(settings, bus);

        // the layout of the drawer's login item (LoginMenuItem); the shelf activity is not shown
        View item = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
        loginView = item.findViewById(R.id.drawer_menu_login_view);
        // The ShelfActivity is only built, not taken through its lifecycle, before it is handed to
        // initialize.
        loginView.initialize(settings, Robolectric.buildActivity(ShelfActivity.class).get(), bus, localizer, securityService);
        // The view is registered on the same bus it was initialized with, after initialize has
        // given it its collaborators.
        loginView.register(bus);
    }

    /**
     * Clicks the login button of the logged-out layout; if the logged-in layout is showing, the
     * lookup returns null and the click throws.
     */
    private void logIn(String name, String password) {
        type(R.id.drawer_menu_loggedout_username_layout, name);
        type(R.id.drawer_menu_loggedout_password_layout, password);
        loginView.findViewById(R.id.drawer_menu_button_login).performClick();
    }

    /**
     * The field is reached through its TextInputLayout id, because the EditText sits inside that
     * layout.
     */
    private void type(int layoutId, String text) {
        EditText field = ((TextInputLayout) loginView.findViewById(layoutId)).getEditText();
        field.setText(text);
    }

    @Test
    public void accountOfTheSettingsLogsInAndOut() {
        logIn("anna", "secret");

        // No looper is run between the click and this check, so the session must already be logged
        // in when the click returns.
        assertTrue(securityService.getSession().getUser().isLoggedIn());
        TextView name = loginView.findViewById(R.id.drawer_menu_loggedin_username_info);
        assertEquals("anna", name.getText().toString());
        // A null login button shows the view swapped to its logged-in layout.
        assertNull(loginView.findViewById(R.id.drawer_menu_button_login));

        loginView.findViewById(R.id.drawer_menu_button_logout).performClick();

        assertFalse(securityService.getSession().getUser().isLoggedIn());
        // The login button is found again, so logging out swapped the layout back.
        assertNotNull(loginView.findViewById(R.id.drawer_menu_button_login));
    }

    @Test
    public void wrongPasswordIsRefused() {
        logIn("anna", "wrong");

        assertFalse(securityService.getSession().getUser().isLoggedIn());
        assertNotNull(loginView.findViewById(R.id.drawer_menu_button_login));
        // The refusal is the latest dialog Robolectric recorded, and its message view holds the
        // text shown for the failed login.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("User name or password is wrong.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
