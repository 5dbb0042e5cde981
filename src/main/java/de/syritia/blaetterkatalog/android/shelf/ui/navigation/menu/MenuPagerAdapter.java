/*
 * Keeps one list of drawer items per pager page and builds the page views on demand. setPageItems
 * replaces a page: it drops that page and every later one and unbinds their items. Its
 * notifyDataSetChanged then rebuilds all pages, because getItemPosition always answers
 * POSITION_NONE. setContext and setViewPager must be called before the pager asks for pages:
 * instantiateItem inflates with the context, and the click handler opens submenus through the
 * pager.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the navigation drawer: page 0 holds the root items, each further page the items of a
 * submenu. Every page is a scrolling column with one row per item, inflated from the item's layout
 * and bound by the item; a tap on a content item opens its submenu when it is expandable and
 * selects it otherwise.
 */
class MenuPagerAdapter extends PagerAdapter {

    private final List<List<NavigationMenuItem>> pages = new ArrayList<>();
    private NavigationDrawerPager viewPager;
    private Context context;

    void setViewPager(NavigationDrawerPager viewPager) {
        this.viewPager = viewPager;
    }

    void setContext(Context context) {
        this.context = context;
    }

    boolean hasPage(int index) {
        return index >= 0 && index < pages.size();
    }

    /**
     * Drops the pages from the given one on (their items' views are released) and makes room for
     * it.
     */
    void preparePage(int page) {
        // For example, with three pages, preparePage(1) removes page 2 and then page 1, unbinding
        // their items. It then adds one empty list, which leaves two pages with page 1 empty.
        while (pages.size() > page) {
            for (NavigationMenuItem item : pages.remove(pages.size() - 1)) {
                item.unbindView();
            }
        }
        // For a page beyond the end, empty pages are added up to it, so the page indexes stay
        // contiguous.
        while (pages.size() <= page) {
            pages.add(new ArrayList<NavigationMenuItem>());
        }
    }

    void setPageItems(List<NavigationMenuItem> items, int page) {
        preparePage(page);
        pages.get(page).addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages are rebuilt whenever their items change
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final NavigationMenuItem item : pages.get(position)) {
            // Inflating with attachToRoot false gives the row the column's layout params without
            // adding it. The next line adds the row, and the item binds only after the row is in
            // the column.
            View row = inflater.inflate(item.getLayoutResId(), column, false);
            column.addView(row);
            item.bindView(row);
            // Rows of items that are not content items get no click listener.
            if (item.isContentItem()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isExpandable()) {
                            viewPager.showSubMenu(item);
                        } else {
                            item.onSelected();
                        }
                    }
                });
            }
        }
        container.addView(scrollView);
        return scrollView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view does not unbind its items; that happens only in preparePage.
        container.removeView((View) object);
    }
}
