/*
 * Checks, from the app's launch through to the shelf page, that the ad banner fragment loads an
 * unpacked local HTML page, and that a login through the drawer switches it to a different page.
 * find walks the fragment tree depth first, so a banner hosted in a nested child fragment is found
 * too. Only a resumed banner counts, which skips banners that exist but are not in the foreground.
 * The web view is never rendered: its last loaded URL is read through Robolectric's shadow.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the app's start the shelf loads the catalog language's ad plist (a JobScheduler job), downloads and unpacks
 * the ad zip that it names, and once the user has closed the wizard the shelf page shows the ad banner: the
 * unpacked page of a logged-out user in the banner's web view; after a login from the drawer, the logged-in user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AdBannerFromStartTest {

    @Test
    public void theShelfShowsTheAdOfTheCatalogLanguage() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "All issues");

            AdFragment banner = find(((FragmentActivity) shelf).getSupportFragmentManager());
            assertNotNull("no ad banner on the shelf", banner);
            // The id is looked up by name at runtime; getIdentifier yields 0 for an unknown name,
            // and findViewById then returns null.
            WebView webView = banner.getView().findViewById(
                    shelf.getResources().getIdentifier("ad_fragment_webview", "id", shelf.getPackageName()));
            String url = shadowOf(webView).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/data/ad/html/de/nonabo_top/index.html"));
            // The URL must name an existing file, so this proves the zip was unpacked to disk and
            // not only that a path was formed.
            assertTrue(url, new File(Uri.parse(url).getPath()).isFile());

            // a login from the drawer: the shown page's banner turns to the logged-in user's page
            View form = AppStart.openDrawer(shelf).findViewById(R.id.drawer_menu_login_view);
            ((TextInputLayout) form.findViewById(R.id.drawer_menu_loggedout_username_layout)).getEditText().setText("anna");
            ((TextInputLayout) form.findViewById(R.id.drawer_menu_loggedout_password_layout)).getEditText().setText("secret");
            form.findViewById(R.id.drawer_menu_button_login).performClick();
            // The banner is searched again in the activity that frames returns, because the
            // earlier fragment may no longer be the resumed one after the login.
            banner = find(((FragmentActivity) AppStart.frames(shelf)).getSupportFragmentManager());
            // The first web view's id is reused to find the web view inside the newly found
            // banner.
            url = shadowOf((WebView) banner.getView().findViewById(webView.getId())).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/data/ad/html/de/abo_top/index.html"));
        }
    }

    private static AdFragment find(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            // The first resumed AdFragment in depth-first order wins, even if others exist further
            // on.
            if (fragment instanceof AdFragment && fragment.isResumed()) {
                return (AdFragment) fragment;
            }
            // Child managers are searched before the next sibling; null means nothing resumed was
            // found anywhere below this fragment.
            AdFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
