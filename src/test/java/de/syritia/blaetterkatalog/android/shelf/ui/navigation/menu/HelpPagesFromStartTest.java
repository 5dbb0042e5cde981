/*
 * Opens FAQ and then Imprint from the drawer of a launched app and checks that the web view loaded
 * the English page of the downloaded localization. assertShows takes the last URL loaded into the
 * shelf's web view. That URL must end with the expected help path and point at a file that exists
 * on disk.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the app's start the user opens the drawer, opens "Help" and taps "FAQ", then opens the drawer again and taps
 * "Imprint" (after going Back from the FAQ): each page shows the display language's file of the downloaded localization.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class HelpPagesFromStartTest {

    @Test
    public void faqAndImprintShowTheLocalizationsPages() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip"));
            shelf = AppStart.frames(AppStart.tap(AppStart.tap(shelf, "Help"), "FAQ"));
            assertShows(shelf, "help/en/faq.html");

            // the FAQ is a screen of its own (its toolbar shows Back, not the drawer): Back returns to the shelf
            shelf.onBackPressed();
            // The shelf is settled after Back before the drawer opens again, so Imprint is tapped
            // on the shelf rather than on the FAQ screen.
            shelf = AppStart.frames(AppStart.tap(AppStart.openDrawer(AppStart.frames(shelf)), "Imprint"));
            assertShows(shelf, "help/en/imprint.html");
        }
    }

    private static void assertShows(Activity shelf, String page) {
        WebView webView = shelf.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is the assert's message, so a failure shows what was loaded. The path is also
        // checked as an existing file, not just by its name.
        assertTrue(url, url.endsWith(page) && new File(Uri.parse(url).getPath()).isFile());
    }
}
