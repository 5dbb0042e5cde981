package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailView;

/**
 * Fills the fields that the fragment uses from onCreate onward; both must be set before the
 * fragment is created.
 */
public final class FeedDetailFragmentInjector implements d.a_2<FeedDetailFragment2> {
    public static void injectTracker(FeedDetailFragment2 instance, DetailView tracker) {
        instance.tracker = tracker;
    }

    public static void injectMenu(FeedDetailFragment2 instance, FontSettingsPopup menu) {
        instance.popup = menu;
    }
}
