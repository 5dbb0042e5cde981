/*
 * Two walks through the News tab, each after launching on mobile data and skipping the wizard. The
 * first compares tab label colours, opens the overview, scrolls to its last entry and taps it. It
 * then works in FeedDetailActivity's pager and settings popup: choosing Serif must set the date's
 * typeface, and two size increases must carry over to a neighbouring article. Each of these is
 * checked after finishing the detail and tapping the same title on the kept shelf again. The
 * second walk opens the article with a full-width image and finds text from before and after the
 * image.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.overview.adapter.ItemPagerAdapter;
import start.AppStart;

/**
 * The news feed from the start: the shelf's bottom navigation shows each tab's label, the selected tab's in its own
 * colour; the News tab shows the overview with the server stand-in's articles, and tapping an article opens it with
 * its text, among the overview's articles to page through; its text settings open, and a font chosen there sets the
 * article's text; a saved text size gives every article's date and summary the same size; an article with a
 * full-width image shows its whole text.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFromStartTest {

    @Test
    public void newsTabShowsTheFeedAndAnArticleOpensWithItsText() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            AppStart.onMobileData();
            Activity current = AppStart.tap(AppStart.launch(), "Skip");

            // the bottom navigation shows every tab's label, the selected one in another colour; the user taps "News"
            View tabs = current.findViewById(R.id.shelf_bottomnavigation);
            // Before any tap Home is the selected tab, so its label colour must differ from the
            // unselected News label's.
            assertNotEquals(((TextView) AppStart.find(tabs, "Home")).getCurrentTextColor(),
                    ((TextView) AppStart.find(tabs, "News")).getCurrentTextColor());
            current = AppStart.tap(current, "News");
            // After the tap on News, neither All issues nor Specials is selected, so both
            // unselected labels must share one colour.
            assertEquals(((TextView) AppStart.find(tabs, "All issues")).getCurrentTextColor(),
                    ((TextView) AppStart.find(tabs, "Specials")).getCurrentTextColor());

            // the overview opens on the RSS feed's first article; scrolled down, the Atom
            // feed's last one shows, and the user taps it
            assertNotNull(AppStart.find(current.getWindow().getDecorView(), "New showroom opened"));
            RecyclerView list = current.findViewById(R.id.overview_detail_recycler);
            // Scrolling to position item count minus one lays out the last entry, so its title can
            // be found and tapped.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppStart.settle(current);
            // The shelf activity is kept so later steps can tap the same title on it after each
            // detail activity is finished.
            Activity shelf = current;
            current = AppStart.tap(current, "Second day: the new fittings");

            assertEquals(FeedDetailActivity.class, current.getClass());
            assertNotNull(AppStart.find(current.getWindow().getDecorView(), "The new fittings were the talk of the second day."));

            // the pager holds the overview's four articles, in its order: swiping on shows the fair's first day
            ViewPager pager = current.findViewById(R.id.feed_detail_pager);
            // Four pages with the tapped article at index 2, so setting item 3 moves exactly one
            // page on.
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(2, pager.getCurrentItem());
            pager.setCurrentItem(3);
            AppStart.frames(current);
            // getFragmentAtPosition(3) gives the fragment the pager made for page 3, and that
            // fragment's view is searched for the text.
            View page = ((ItemPagerAdapter) pager.getAdapter()).getFragmentAtPosition(3).getView();
            assertNotNull(AppStart.find(page, "Many visitors came to our stand on the first day."));

            // "Text settings" in the page's bar opens the settings beneath it
            AppStart.find(page, "Text settings").performClick();
            AppStart.settle(current);
            assertTrue(((FeedDetailActivity) current).getSettingsPopup().isShowing());

            // in the font list the user chooses Serif: the article's text (here its date) takes that font, also when opened again
            View settings = ((FeedDetailActivity) current).getSettingsPopup().getContentView();
            TextView text = page.findViewById(R.id.detail_feed_date);
            TextView serif = settings.findViewById(R.id.article_view_serif);
            assertNotEquals(serif.getTypeface(), text.getTypeface());
            // The font picker is opened first so that the Serif entry can be clicked.
            settings.findViewById(R.id.article_view_font_picker).performClick();
            serif.performClick();
            // assertSame demands the very Typeface instance the Serif entry uses, not merely an
            // equal one.
            assertSame(serif.getTypeface(), text.getTypeface());
            current.finish();
            // Finishing the detail and tapping the title on the kept shelf makes a new detail
            // activity, so the Serif font checked below must come from a stored setting.
            current = AppStart.tap(shelf, "Second day: the new fittings");
            serif = ((FeedDetailActivity) current).getSettingsPopup().getContentView().findViewById(R.id.article_view_serif);
            text = current.findViewById(R.id.detail_feed_date);
            assertSame(serif.getTypeface(), text.getTypeface());

            // A+ twice is saved: opened again, the neighbour article's date and summary have the tapped one's sizes
            settings = ((FeedDetailActivity) current).getSettingsPopup().getContentView();
            // Two taps on the increase button raise the size by two steps; the check after
            // reopening shows the setting was stored.
            settings.findViewById(R.id.article_view_font_size_increase).performClick();
            settings.findViewById(R.id.article_view_font_size_increase).performClick();
            current.finish();
            current = AppStart.tap(shelf, "Second day: the new fittings");
            pager = current.findViewById(R.id.feed_detail_pager);
            pager.setCurrentItem(3);
            AppStart.frames(current);
            // Page 2 is the tapped article and page 3 its neighbour, and both fragments exist
            // after the move; each id's text size is compared exactly, with delta 0.
            View tapped = ((ItemPagerAdapter) pager.getAdapter()).getFragmentAtPosition(2).getView();
            page = ((ItemPagerAdapter) pager.getAdapter()).getFragmentAtPosition(3).getView();
            assertNotNull(AppStart.find(page, "Many visitors came to our stand on the first day."));
            for (int id : new int[] {R.id.detail_feed_date, R.id.detail_feed_description}) {
                assertEquals(((TextView) tapped.findViewById(id)).getTextSize(), ((TextView) page.findViewById(id)).getTextSize(), 0);
            }
        }
    }

    @Test
    public void anArticleWithAFullWidthImageShowsItsWholeText() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            AppStart.onMobileData();
            Activity current = AppStart.tap(AppStart.tap(AppStart.launch(), "Skip"), "News");

            // the showroom article's image is 100% wide; its text before and after the image shows
            current = AppStart.tap(current, "New showroom opened");
            assertEquals(FeedDetailActivity.class, current.getClass());
            View page = current.getWindow().getDecorView();
            assertNotNull(AppStart.find(page, "Our new showroom shows the whole spring range on two floors."));
            assertNotNull(AppStart.find(page, "It is open from Monday to Saturday."));
        }
    }
}
