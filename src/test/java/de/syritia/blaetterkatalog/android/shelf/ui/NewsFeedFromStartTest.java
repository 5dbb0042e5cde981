package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import start.AppStart;

/**
 * The news feed from the start: with the default settings (no "newsfeed.enabled" in application.properties) the
 * shelf offers its four shelf tabs and no news tab, and the drawer has no news item either; the feed is reached
 * through a push (PushMessageFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFromStartTest {

    @Test
    public void defaultSettingsOfferTheShelfTabsAndNoNewsFeed() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            ShelfActivity shelf = (ShelfActivity) AppStart.tap(AppStart.launch(), "Skip");

            BottomNavigationView tabs = shelf.findViewById(R.id.shelf_bottomnavigation);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getMenu().size(); i++) {
                titles.add(tabs.getMenu().getItem(i).getTitle().toString());
            }
            assertEquals(Arrays.asList("All issues", "Specials", "My issues", "Favorites"), titles);
            List<String> drawer = new ArrayList<>();
            texts(shelf.getNavigationDrawerPager(), drawer);
            assertFalse(drawer.toString(), drawer.contains("News"));
        }
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
