/*
 * Dagger factory that builds OverviewAdapter instances for injection. get creates a new adapter on
 * every call, taking a BitmapLoader, a FeedOverviewPresenterImpl and an ItemComparator from their
 * providers at that moment, so sharing is decided by the providers, not here. create wraps the
 * three providers, and newOverviewAdapter builds an adapter directly from ready values. Being in
 * the same package gives both access to the adapter's package-private constructor.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedOverviewPresenterImpl;

import javax.inject.Provider;

public final class OverviewAdapterFactory implements Factory<OverviewAdapter> {
    private final Provider<BitmapLoader> bitmapLoaderProvider;
    private final Provider<FeedOverviewPresenterImpl> presenterProvider;
    private final Provider<ItemComparator> itemComparatorProvider;

    public OverviewAdapterFactory(Provider<BitmapLoader> bitmapLoaderProvider, Provider<FeedOverviewPresenterImpl> presenterProvider, Provider<ItemComparator> itemComparatorProvider) {
        this.bitmapLoaderProvider = bitmapLoaderProvider;
        this.presenterProvider = presenterProvider;
        this.itemComparatorProvider = itemComparatorProvider;
    }

    @Override
    public OverviewAdapter get() {
        // Each provider is queried once per call, so two adapters share a dependency only when its
        // provider returns the same instance.
        return new OverviewAdapter(bitmapLoaderProvider.get(), presenterProvider.get(), itemComparatorProvider.get());
    }

    public static OverviewAdapterFactory create(Provider<BitmapLoader> bitmapLoaderProvider, Provider<FeedOverviewPresenterImpl> presenterProvider, Provider<ItemComparator> itemComparatorProvider) {
        return new OverviewAdapterFactory(bitmapLoaderProvider, presenterProvider, itemComparatorProvider);
    }

    public static OverviewAdapter newOverviewAdapter(BitmapLoader bitmapLoader, FeedOverviewPresenterImpl feedOverviewPresenterImpl, ItemComparator itemComparator) {
        return new OverviewAdapter(bitmapLoader, feedOverviewPresenterImpl, itemComparator);
    }
}
