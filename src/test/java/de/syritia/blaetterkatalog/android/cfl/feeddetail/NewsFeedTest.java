/*
 * Robolectric tests for the news feed. Before each test they start a local CatalogServer and fake
 * an LTE connection, then show the fragment from CflFragmentFactory in a Host activity until its
 * adapter holds six items. App supplies the Dagger activity injectors and Host the fragment
 * injectors, both from one CflComponent. One test reads the sections and articles from the
 * adapter. The other follows the intent the overview started into FeedDetailActivity, waits for
 * the article text, presses the font size button and checks the new text size and the stored step.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.di.CflComponent;
import de.syritia.blaetterkatalog.android.cfl.di.DaggerCflComponent;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Tag;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import io.realm.Realm;

/**
 * The news feed as the shelf shows it: the fragment from CflFragmentFactory loads feedconfig.json's
 * RSS and Atom feeds from the server stand-in into the overview, an article opens in
 * FeedDetailActivity, and the text settings popup resizes the article's text.
 */
@RunWith(RobolectricTestRunner.class)
// This one binds only the news feed's injectors, as the app's component does.
@Config(application = NewsFeedTest.App.class)
public class NewsFeedTest {

    /**
     * Realm.init runs before the component is built, because Realm needs to be initialised before
     * anything uses it; the component is kept in cfl so Host can reach it.
     */
    public static class App extends Application implements HasActivityInjector {
        CflComponent cfl;

        @Override
        public void onCreate() {
            super.onCreate();
            Realm.init(this);
            cfl = DaggerCflComponent.builder().context(this).build();
        }

        @Override
        public AndroidInjector<Activity> activityInjector() {
            // Builds a new dispatching injector on every call from the component's class-keyed
            // factory map; the empty second map means no factory is looked up by string key.
            return DispatchingAndroidInjector_Factory.<Activity>newInstance(cfl.activityInjectorFactories(),
                    Collections.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>emptyMap());
        }
    }

    /** Stands where the shelf's activity shows the news feed fragment, with the news feed's fragment injectors. */
    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            // Reaches the CflComponent through getApplication, so Host works only under App, which
            // the @Config on this class installs.
            return DispatchingAndroidInjector_Factory.<Fragment>newInstance(((App) getApplication()).cfl.fragmentInjectorFactories(),
                    Collections.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>emptyMap());
        }
    }

    private CatalogServer server;
    /**
     * One bus per test instance; showOverview hands it to CflFragmentFactory.create.
     */
    private final Bus bus = new MainThreadBus();

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown, so no two tests share a running
        // server.
        server = CatalogServer.startDefault();
        // an LTE connection: NetworkChecker lets the overview refresh from the network
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void overviewShowsSectionsAndArticlesOfTheRssAndAtomFeeds() throws Exception {
        // An empty feed id names no pushed article, so this test checks only what the overview
        // loaded.
        final OverviewDetailFragment overview = showOverview("");

        assertEquals("News", ((Tag) overview.adapter.findItemById("news")).getTitle());
        assertEquals("Trade fair", ((Tag) overview.adapter.findItemById("fair")).getTitle());
        // Articles are looked up by StringUtils.toItemId of their id, while section tags are
        // looked up by their plain id.
        Article rss = (Article) overview.adapter.findItemById(StringUtils.toItemId("news-showroom"));
        assertEquals("New showroom opened", rss.getLabel());
        // For the RSS item, the subtitle carries the article's image URL on the local server.
        assertEquals("http://127.0.0.1:8765/feeds/images/showroom.png", rss.getSubtitle());
        assertNotNull(overview.adapter.findItemById(StringUtils.toItemId("news-kitchen")));
        assertEquals("First day at the fair", overview.adapter.findItemById(StringUtils.toItemId("urn:example:fair:day-1")).getLabel());
        assertNotNull(overview.adapter.findItemById(StringUtils.toItemId("urn:example:fair:day-2")));
        // Six items means two section tags plus two articles from each feed; showOverview waits
        // for the same count.
        assertEquals(6, overview.adapter.getItemCount());
    }

    @Test
    public void pushedArticleOpensWithItsTextAndTheSettingsResizeIt() throws Exception {
        // the id a push names: once loaded, the overview opens that article
        showOverview("news-showroom");
        // getNextStartedActivity returns the intent the overview started after it found the pushed
        // id among the loaded items.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());

        // The detail activity is built from that same intent, so it shows the article the overview
        // chose.
        final FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, opened).setup().get();
        // The test waits for the first paragraph before it looks up the second, because findText
        // fails at once if no view shows the text yet.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(detail.getWindow().getDecorView()).contains("Our new showroom shows the whole spring range on two floors.");
            }
        });
        TextView paragraph = findText(detail.getWindow().getDecorView(), "It is open from Monday to Saturday.");
        float before = paragraph.getTextSize();

        // Clicks the increase button in the settings popup's content view directly; the popup
        // itself is never shown.
        detail.getSettingsPopup().getContentView().findViewById(R.id.article_view_font_size_increase).performClick();

        // One increase step adds 4.0 to the text size, and the step stored under
        // pref_feed_detail_current_font_size_step goes from the default 0 to 4.0.
        assertEquals(before + 4.0f, paragraph.getTextSize(), 0.01f);
        assertEquals(4.0f, detail.getSharedPreferences("FeedDetailSettings", Context.MODE_PRIVATE)
                .getFloat("pref_feed_detail_current_font_size_step", 0f), 0.001f);
    }

    /**
     * Builds a new Host and creates the overview with the given feed id and the test's bus.
     * commitNow adds the overview synchronously, so its views exist when the method returns, and
     * the method then blocks until all six items are loaded. Callers read overview.adapter
     * directly.
     */
    private OverviewDetailFragment showOverview(String feedId) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The factory's result is cast, so a different fragment type from create fails here with a
        // ClassCastException.
        final OverviewDetailFragment overview = (OverviewDetailFragment) CflFragmentFactory.create(true, feedId, bus);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, overview).commitNow();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overview.adapter.getItemCount() == 6;
            }
        });
        return overview;
    }

    /** Runs the main looper until the condition holds; the feeds load on Rx's io threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Twenty-second deadline. Each round checks the condition, fails with "timed out" once the
        // deadline has passed, runs the queued main-looper tasks so that results posted from other
        // threads are delivered, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the text of every TextView under the given view, depth first and in child order.
     */
    private static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result, null);
        return result;
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals the string exactly;
     * otherwise it throws an AssertionError. Partial matches do not count.
     */
    private static TextView findText(View view, String text) {
        List<TextView> found = new ArrayList<>();
        collect(view, new ArrayList<String>(), found);
        for (TextView textView : found) {
            if (textView.getText().toString().equals(text)) {
                return textView;
            }
        }
        throw new AssertionError("no text view shows " + text);
    }

    /**
     * Walks the view tree recursively. texts always gets every TextView's text, and views gets the
     * TextView only when views is non-null; texts() passes null, while findText passes a list.
     */
    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
