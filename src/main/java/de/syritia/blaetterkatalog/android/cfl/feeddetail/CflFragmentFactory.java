package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

/**
 * Entry point of the news feed for its host (the shelf): creates the overview fragment.
 */
public final class CflFragmentFactory {

    private CflFragmentFactory() {
    }

    /**
     * @param standalone true when the news feed is shown as the app's own screen rather than as a
     *                   tab of the shelf; the overview looks the same in both cases
     * @param feedId     identifier of a news item to open once the overview has loaded, or empty
     * @param bus        the bus the overview listens on for refresh events while it is resumed
     * @return the overview fragment
     */
    public static Fragment create(boolean standalone, String feedId, Bus bus) {
        return OverviewDetailFragment.newInstance(feedId, bus);
    }
}
