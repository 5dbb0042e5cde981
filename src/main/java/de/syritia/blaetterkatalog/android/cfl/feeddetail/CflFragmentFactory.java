/*
 * Static factory choosing which news-feed fragment the host embeds. It returns the master list
 * when the feed is part of the home screen, and otherwise an overview that receives the item id
 * and the event bus.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

/**
 * Entry point of the news feed for its host (the shelf): creates the overview fragment, or the
 * master list for the shelf's home screen.
 */
public final class CflFragmentFactory {

    /**
     * No instances are made; only the static method is used.
     */
    private CflFragmentFactory() {
    }

    /**
     * @param standalone true when the news feed is a screen of its own (the shelf's news tab, a
     *                   push); false when it is a part of the shelf's home screen, which shows the
     *                   master list and names no news item
     * @param feedId     identifier of a news item to open once the overview has loaded, or empty
     * @param bus        the bus the overview listens on for refresh events while it is resumed
     * @return the overview fragment, or the master list
     */
    public static Fragment create(boolean standalone, String feedId, Bus bus) {
        // The feed id and bus go unused on this path, so their values do not matter when
        // standalone is false.
        if (!standalone) {
            return new OverviewMasterFragment();
        }
        return OverviewDetailFragment.newInstance(feedId, bus);
    }
}
