package de.syritia.blaetterkatalog.android.overview.adapter;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenterImpl;

/**
 * Factory producing OverviewAdapter instances; the static method passes its three arguments
 * straight to the constructor.
 */
public final class OverviewAdapterFactory implements Factory<OverviewAdapter> {
    public static OverviewAdapter newOverviewAdapter(BitmapLoader bitmapLoader, FeedOverviewPresenterImpl feedOverviewPresenterImpl, ItemComparator itemComparator) {
        return new OverviewAdapter(bitmapLoader, feedOverviewPresenterImpl, itemComparator);
    }
}
