/*
 * Supplies detail fragments to a view pager, one for each entry of an ItemCollection. When the
 * adapter is built in compact mode it uses the web-based detail fragment, and otherwise the
 * regular one. Fragments it creates are cached by position, so repeated getItem calls and
 * getFragmentAtPosition return the same instance. destroyItem drops a position's entry when the
 * pager tears that page down, so the next getItem for it builds a new fragment.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Attribute;
import de.syritia.blaetterkatalog.android.cfl.ui.view.ItemCollection;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.BaseDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.WebFeedDetailFragment;

import java.util.HashMap;
import java.util.Map;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cache keyed by clamped position. It holds only pages that getItem built and that destroyItem
     * or clearFragments has not yet removed.
     */
    Map<Integer, BaseDetailFragment> fragments = new HashMap<>();
    public ItemPagerAdapter(FragmentManager fm, ItemCollection provider, boolean compactView) {
        super(fm);
        this.provider = provider;
        this.compact = compactView;
    }

    /**
     * Clears the stored fragments and replaces the map holding them with an empty one.
     */
    public void clearFragments() {
        fragments.clear();
        // After this, getItem, destroyItem and getFragmentAtPosition work on a fresh empty map.
        fragments = new HashMap<>();
    }

    private final ItemCollection provider;
    private final boolean compact;

    @Override
    public Fragment getItem(final int position) {
        // Clamps the requested position into 0..count-1, so the cache lookup and the provider read
        // use the same key. For example, position 9 with 5 items becomes 4, and -2 becomes 0.
        final int correctedPosition = Math.min(Math.max(0, position), getCount() - 1);
        if (fragments.containsKey(correctedPosition)) {
            return fragments.get(correctedPosition);
        } else {
            final Attribute attrs = provider.getItem(correctedPosition);
            // When there are no attributes at this position, nothing is cached and the method
            // falls through to return null.
            if (attrs != null) {
                final BaseDetailFragment rootFragment;
                if (compact) {
                    rootFragment = WebFeedDetailFragment.newInstance(attrs.getText(), attrs.getType());
                } else {
                    rootFragment = FeedDetailFragment.newInstance(attrs.getText(), attrs.getType());
                }

                fragments.put(correctedPosition, rootFragment);

                return rootFragment;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return provider.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The superclass handles the fragment first. Removing the cache entry afterwards keeps
        // getFragmentAtPosition from returning a destroyed page.
        super.destroyItem(container, position, object);
        if (fragments.containsKey(position)) {
            fragments.remove(Integer.valueOf(position));
        }
    }

    /**
     * Returns null for positions that getItem has not built or that were destroyed or cleared. The
     * position is not clamped here, unlike in getItem.
     */
    public BaseDetailFragment getFragmentAtPosition(final int position) {
        return fragments.get(position);
    }
}
