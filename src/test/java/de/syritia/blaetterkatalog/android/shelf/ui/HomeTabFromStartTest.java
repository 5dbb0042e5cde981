/*
 * Launches the app on mobile data against the default catalog server and skips the wizard. The
 * bottom navigation's selected item must be home, and the single-view container must show the
 * shelf's first edition. The test goes to all issues and back home by the tab labels, finds one
 * news title in the overview list and taps another. That tap must open FeedDetailActivity with the
 * tapped article's text.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * The home tab from the start: the app opens on the home screen, which shows the current shelf's first edition and
 * the news as a list of titles; the tabs lead away and back, and tapping a title opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFromStartTest {

    @Test
    public void theAppStartsOnTheHomeTabWithAnEditionAndTheNews() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            AppStart.onMobileData();
            // the app starts on its home tab: the first edition of the current shelf and the news
            Activity current = AppStart.tap(AppStart.launch(), "Skip");
            assertEquals(R.id.action_home, ((BottomNavigationView) current.findViewById(R.id.shelf_bottomnavigation)).getSelectedItemId());
            assertNotNull(AppStart.find(current.findViewById(R.id.home_singleview_container), "Fruehjahrskatalog 2024"));
            // the user goes to all issues and back home by the tabs
            current = AppStart.tap(AppStart.tap(current, "All issues"), "Home");

            // The list is checked for presence first, so a missing list fails here rather than
            // inside the text search on the next line.
            assertNotNull(current.findViewById(R.id.overview_master_recycler));
            assertNotNull(AppStart.find(current.findViewById(R.id.overview_master_recycler), "New showroom opened"));
            current = AppStart.tap(current, "Kitchen planner updated");

            assertEquals(FeedDetailActivity.class, current.getClass());
            assertNotNull(AppStart.find(current.getWindow().getDecorView(), "The kitchen planner now knows all fittings of the autumn catalog."));
        }
    }
}
