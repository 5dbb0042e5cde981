/*
 * Drives the app from launch against a local catalog server on a tablet-sized Robolectric device,
 * opening a news-feed article and checking how it is shown and styled. Each test starts the server
 * in try-with-resources, so it is closed even when an assertion fails. It then walks the UI
 * through AppStart helpers and reassigns the current activity after every step that may start
 * another one. The first test checks the loaded web page and the zoom that the text-size buttons
 * apply. The second starts on a phone-sized configuration and switches qualifiers mid-test to
 * compare a text colour before and after.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.overview.adapter.ItemPagerAdapter;
import start.AppStart;

/**
 * The news feed on a tablet, from the start: the shelf's compact mode, in which a tapped article shows as its web
 * page, and its text settings are the light ones (the text size); an article opened on a phone-sized screen keeps
 * its text colour when the screen grows to a tablet's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class NewsFeedOnTabletFromStartTest {

    @Test
    public void anArticleShowsAsItsWebPageWithTheLightTextSettings() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            AppStart.onMobileData();
            // on a tablet the first-start wizard shows as a dialog
            Activity current = AppStart.launch();
            // The Skip button lives in the dialog's own window, so it is searched in the dialog's
            // decor view rather than the activity's.
            AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Skip").performClick();
            // The result replaces current because a step may have brought another activity to the
            // front.
            current = AppStart.settle(current);
            current.findViewById(R.id.shelf_bottomnavigation).findViewById(R.id.action_newsfeed).performClick();
            current = AppStart.settle(current);

            current = AppStart.tap(current, "New showroom opened");

            assertEquals(FeedDetailActivity.class, current.getClass());
            ViewPager pager = current.findViewById(R.id.feed_detail_pager);
            // The pager holds fragments, so the shown page's view is taken from the adapter at the
            // current item rather than from the pager's children.
            View page = ((ItemPagerAdapter) pager.getAdapter()).getFragmentAtPosition(pager.getCurrentItem()).getView();
            WebView web = page.findViewById(R.id.detail_feed_webview);
            // The WebView's shadow records loads instead of rendering them, so the web-page mode
            // is shown by the URL last handed to it.
            assertEquals("http://127.0.0.1:8765/feeds/showroom.html", shadowOf(web).getLastLoadedUrl());

            AppStart.find(page, "Text settings").performClick();
            AppStart.settle(current);
            View settings = ((FeedDetailActivity) current).getSettingsPopup().getContentView();
            assertTrue(((FeedDetailActivity) current).getSettingsPopup().isShowing());
            // The absence of the light-font option marks the reduced settings panel, where only
            // the size buttons are expected.
            assertNull(settings.findViewById(R.id.article_view_roboto_light));
            // its larger-text button zooms the web page; A+, A+, A− comes back to the zoom of one step
            int zoom = web.getSettings().getTextZoom();
            View larger = settings.findViewById(R.id.article_view_font_size_increase);
            larger.performClick();
            int oneStep = web.getSettings().getTextZoom();
            // Only a rise is checked, so the size of a step may change without breaking this test.
            assertTrue(oneStep > zoom);
            larger.performClick();
            settings.findViewById(R.id.article_view_font_size_decrease).performClick();
            // Zoom goes from one step to two and back, so a decrease must exactly undo the
            // preceding increase.
            assertEquals(oneStep, web.getSettings().getTextZoom());
        }
    }

    /**
     * The method-level qualifiers replace the class's tablet ones, so this test starts on a
     * portrait, phone-sized screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void anArticleOpenedFoldedKeepsItsTextColourUnfoldedToATablet() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            AppStart.onMobileData();
            Activity current = AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "News");
            current = AppStart.tap(current, "New showroom opened");
            String line = "Our new showroom shows the whole spring range on two floors.";
            // The colour is read before the configuration change so it can be compared with the
            // one shown afterwards.
            int colour = ((TextView) AppStart.find(current.getWindow().getDecorView(), line)).getCurrentTextColor();

            // unfolded to a tablet's size, Android shows the open article again, now with the light text settings
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
            // ReflectionHelpers reads the shadow's private controller field by name, the
            // ActivityController that created the activity; a rename of that field would break
            // this line.
            ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(current), "controller");
            // configurationChange applies the qualifiers set above to the running activity, and
            // settle then returns whatever activity is current after it.
            current = AppStart.settle(screen.configurationChange().visible().get());
            // No settings button is tapped after the change, so the popup must already hold its
            // content view.
            assertNull(((FeedDetailActivity) current).getSettingsPopup().getContentView().findViewById(R.id.article_view_roboto_light));
            assertEquals(colour, ((TextView) AppStart.find(current.getWindow().getDecorView(), line)).getCurrentTextColor());
        }
    }
}
