package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * From the app's start the user opens the drawer, opens "Help" and taps "FAQ", then opens the drawer again and taps
 * "Imprint": each page shows the display language's file of the downloaded localization.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class HelpPagesFromStartTest {

    /** The app's process ends with the test: the next test's start installs LeakCanary again, as a new process does. */
    @After
    public void endProcess() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Test
    public void faqAndImprintShowTheLocalizationsPages() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = openDrawer(AppStart.tap(AppStart.launch(), "Skip"));
            shelf = frames(AppStart.tap(AppStart.tap(shelf, "Help"), "FAQ"));
            assertShows(shelf, "help/en/faq.html");

            shelf = frames(AppStart.tap(openDrawer(shelf), "Imprint"));
            assertShows(shelf, "help/en/imprint.html");
        }
    }

    private static void assertShows(Activity shelf, String page) {
        WebView webView = shelf.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith(page) && new File(Uri.parse(url).getPath()).isFile());
    }

    /** Taps the toolbar's drawer button, as a user does, and shows the drawer sliding in. */
    static Activity openDrawer(Activity shelf) throws Exception {
        Toolbar toolbar = shelf.findViewById(R.id.toolbar);
        ArrayList<View> button = new ArrayList<>();
        toolbar.findViewsWithText(button, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        return frames(shelf);
    }

    /**
     * Shows half a second of frames: Robolectric draws none by itself, and the drawer slides in and out (and tells
     * its listeners so) only while it is drawn.
     */
    static Activity frames(Activity current) throws Exception {
        View screen = current.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return AppStart.settle(current);
    }
}
