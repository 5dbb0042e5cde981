/*
 * Builds the drawer by hand from three menu items inside a plain AppCompatActivity. The App
 * subclass has all startup hooks empty, so no component, persistence or service starts. Settings
 * and a Localizer are made from the app's localization directory and passed to the menus, and
 * DownloadMenu receives OverviewMenu as its parent. After NavigationDrawerPager.setup lays out the
 * root page, an item's getView is non-null only once its page has been built. Clicking the parent
 * moves the pager to page 1, where the child sits under the parent's title.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * The drawer shows the root items in their sort order; tapping a submenu opens its items on the
 * next page under a headline with the submenu's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NavigationDrawerPagerTest.App.class)
public class NavigationDrawerPagerTest {

    /** The drawer items take the app as their context; the app's start is not run here. */
    public static class App extends DebugAwareApplication {
        /**
         * Overridden without calling super, so none of DebugAwareApplication's startup runs when
         * Robolectric creates the app. The three init hooks below are emptied as well.
         */
        @Override
        public void onCreate() {
        }

        @Override
        protected void initComponents() {
        }

        @Override
        protected void initPersistence() {
        }

        @Override
        protected void initServices() {
        }
    }

    @Test
    public void submenuOpensOnTheNextPageUnderItsHeadline() {
        // The cast holds because @Config names App as the application class.
        App app = (App) RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File localizationDir = new File(app.getFilesDir(), "localization");
        Settings settings = SettingsManagerFactory.create(() -> app, () -> localizationDir).get();
        // Settings is created first because ApplicationFactory reads it through a provider.
        Localizer localizer = ApplicationFactory.create(() -> app, () -> settings, () -> localizationDir, MainThreadBus::new).get();

        OverviewMenu manageIssues = new OverviewMenu(app, localizer);
        // Passing manageIssues makes it this menu's parent, which keeps myIssues off the root
        // page.
        DownloadMenu myIssues = new DownloadMenu(app, localizer, manageIssues);
        ContentsMenu help = new ContentsMenu(app, localizer);

        DrawerLayout drawer = new DrawerLayout(activity);
        // A null AttributeSet, as for a view built in code.
        NavigationDrawerPager pager = new NavigationDrawerPager(activity, null);
        // The pager is placed inside the DrawerLayout before setup, which receives the same
        // drawer.
        drawer.addView(pager, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(drawer);
        // A LinkedHashSet keeps insertion order and drops duplicates. The child is passed
        // alongside its parent, and setup decides which page each item goes on.
        pager.setup(new LinkedHashSet<NavigationMenuItem>(Arrays.asList(help, myIssues, manageIssues)), drawer);
        // Runs the work setup posted to the main looper before the item views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // root page: the two submenus, the child is not among them
        assertNotNull(manageIssues.getView());
        assertNotNull(help.getView());
        assertNull(myIssues.getView());
        assertEquals("Manage issues", ((TextView) manageIssues.getView().findViewById(R.id.side_menu_item_text)).getText().toString());

        // Clicking the parent's row turns the pager, and the idle lets the page change and the new
        // page's views be created.
        manageIssues.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertNotNull(myIssues.getView());
        assertEquals("Downloaded issues", ((TextView) myIssues.getView().findViewById(R.id.side_menu_item_text)).getText().toString());
        // The headline is looked up in the child row's parent, so it must sit on the same page as
        // the submenu's items.
        TextView headline = ((ViewGroup) myIssues.getView().getParent()).findViewById(R.id.drawer_menu_navigation_headline_text);
        assertEquals("Manage issues", headline.getText().toString());
    }
}
