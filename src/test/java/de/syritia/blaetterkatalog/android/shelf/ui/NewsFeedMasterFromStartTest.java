package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * The news feed's master list from the start: the shelf's home screen shows the stored news as a list of titles,
 * and tapping one opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedMasterFromStartTest {

    @Test
    public void homeScreenListsTheNewsAndATitleOpensItsArticle() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            // an LTE connection, on which the news feed loads from the network
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
            Activity current = AppStart.tap(AppStart.launch(), "Skip");
            // the News tab fetches the feeds, which the master list shows from the store
            current.findViewById(R.id.shelf_bottomnavigation).findViewById(R.id.action_newsfeed).performClick();
            current = AppStart.settle(current);

            // the home screen (its tab is not yet in the bar: the shelf selects it as its home tab does)
            Method home = current.getClass().getDeclaredMethod("selectHomeTab");
            home.setAccessible(true);
            home.invoke(current);
            current = AppStart.frames(current);

            assertNotNull(current.findViewById(R.id.overview_master_recycler));
            assertNotNull(AppStart.find(current.findViewById(R.id.overview_master_recycler), "New showroom opened"));
            current = AppStart.tap(current, "Kitchen planner updated");

            assertEquals(FeedDetailActivity.class, current.getClass());
            assertNotNull(AppStart.find(current.getWindow().getDecorView(), "The kitchen planner now knows all fittings of the autumn catalog."));
        }
    }
}
