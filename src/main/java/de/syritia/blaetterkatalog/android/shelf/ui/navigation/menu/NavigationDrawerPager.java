/*
 * ViewPager that shows the navigation drawer menu as pages: page 0 lists the enabled root items,
 * and each later page lists the enabled children of an item picked on the page before it. setup
 * stores a sorted copy of the items and registers a drawer listener; opening or closing the drawer
 * calls populateMenu, which builds page 0 once per initiallyCreated cycle and returns to it.
 * showSubMenu fills the next page through MenuPagerAdapter and scrolls there. When the reflective
 * lookup works, a scroller with a fixed 350 ms duration replaces the default one.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NavigationDrawerPager extends ViewPager {

    /**
     * Created in the constructor and holds the pages, indexed from 0 for the root page.
     */
    private final MenuPagerAdapter adapter;
    private DrawerLayout drawerLayout;
    /**
     * Sorted copy of the items from setup; null until then, and both item lookups treat null as
     * empty.
     */
    private List<NavigationMenuItem> items;
    /**
     * While true, populateMenu does not rebuild page 0; refreshItems or setInitiallyCreated(false)
     * force the next call to rebuild it.
     */
    private boolean initiallyCreated = false;

    public NavigationDrawerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroller is swapped before the adapter is attached, and the adapter gets this pager
        // and the context before setAdapter.
        adapter = new MenuPagerAdapter();
        replaceScroller();
        adapter.setViewPager(this);
        adapter.setContext(context);
        setAdapter(adapter);
    }

    private boolean isRootItem(NavigationMenuItem item) {
        return item != null && item.getParent() == null;
    }

    private void selectPageIfValid(int idx) {
        if (adapter.hasPage(idx)) {
            setCurrentItem(idx, true);
        }
    }

    private List<NavigationMenuItem> getRootItems() {
        List<NavigationMenuItem> result = new ArrayList<>();
        if (items != null) {
            for (NavigationMenuItem item : items) {
                // Only parentless items that are enabled right now reach the root page, so a later
                // state change shows only after a rebuild.
                if (isRootItem(item) && item.isEnabled()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Swaps the pager's internal scroller (looked up by field name) for one with a fixed scroll duration.
     */
    private void replaceScroller() {
        Class<ViewPager> pagerClass = ViewPager.class;
        try {
            // The field is looked up by its name "mScroller"; if the lookup fails, the exception is
            // printed and the default scroller stays in place.
            Field scroller = pagerClass.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // No-op
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening and closing both go back to the root page, so a submenu does not stay
                // open from one use of the drawer to the next.
                populateMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                populateMenu();
                // Hides the soft keyboard with the closed drawer's window token.
                if (drawerView != null && getContext().getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // No-op
            }
        });
    }

    private void setDrawerMenuItems(Set<NavigationMenuItem> menuItems) {
        // The Set is copied into a list and sorted with compareTo, so with sort orders 10, 41 and
        // 80 the target group, link and imprint entries appear in that order.
        this.items = new LinkedList<>(menuItems);

        Collections.sort(items);
        populateMenu();
    }

    /**
     * Items are set before the drawer listener is added; closeDrawer needs this to have run,
     * because drawerLayout is only assigned here.
     */
    public void setup(Set<NavigationMenuItem> menuItems, DrawerLayout drawerLayout) {
        setDrawerMenuItems(menuItems);
        setDrawerLayout(drawerLayout);
    }

    public List<NavigationMenuItem> getChildItems(NavigationMenuItem parent) {
        List<NavigationMenuItem> result = new ArrayList<>();
        if (items != null) {
            for (NavigationMenuItem item : items) {
                if (!isRootItem(item) && item.getParent().equals(parent)
                        && item.isEnabled()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public void populateMenu() {
        if (!initiallyCreated) {
            // Page 0 is prepared and filled only on the first call after initiallyCreated became
            // false; later calls just return to it.
            adapter.preparePage(0);
            adapter.setPageItems(getRootItems(), 0);
            initiallyCreated = true;
        }
        // Jumps without animation, whether or not the page was rebuilt.
        setCurrentItem(0, false);
    }

    /**
     * Builds the root page again from the items' current state (ShelfActivity calls this after
     * the items were reloaded or changed their state).
     */
    public void refreshItems() {
        initiallyCreated = false;
        populateMenu();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public void setInitiallyCreated(boolean initiallyCreated) {
        this.initiallyCreated = initiallyCreated;
    }

    public void showSubMenu(NavigationMenuItem item) {
        // The submenu goes one page to the right of the current page: page 1 when opened from the
        // root page, page 2 when opened from a submenu.
        int page = getCurrentItem() + 1;
        adapter.preparePage(page);
        List<NavigationMenuItem> list = getChildItems(item);

        // For a visible NavigationItem, a headline made from that item is put first, above its
        // children.
        if (item instanceof NavigationItem && item.isVisible()) {
            list.add(0, HeadlineMenuItem.create((NavigationItem) item));
        }
        adapter.setPageItems(list, page);
        // Scrolls only if the adapter reports that the page exists.
        selectPageIfValid(page);
    }

    /**
     * Ignores the requested duration and always scrolls for 350 ms on a decelerating curve.
     */
    public class FixedDurationScroller extends Scroller {

        FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
