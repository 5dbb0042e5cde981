/*
 * Builds a new FeedOverviewPresenterImpl on each call to get. It takes one UpdateDatasources and
 * one FeedDetailInteractor from the injected providers and passes them to the presenter's
 * package-private constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;

public final class FeedOverviewPresenterFactory implements dagger.internal.Factory<FeedOverviewPresenterImpl> {
    private final javax.inject.Provider<UpdateDatasources> overviewInteractorProvider;
    private final javax.inject.Provider<FeedDetailInteractor> detailInteractorProvider;

    public FeedOverviewPresenterFactory(
            javax.inject.Provider<UpdateDatasources> overviewInteractorProvider,
            javax.inject.Provider<FeedDetailInteractor> detailInteractorProvider) {
        this.overviewInteractorProvider = overviewInteractorProvider;
        this.detailInteractorProvider = detailInteractorProvider;
    }

    @Override
    public FeedOverviewPresenterImpl get() {
        // The arguments follow the constructor's parameter order: the data-source updater comes
        // first and the detail loader second. Each provider is queried once per presenter.
        return new FeedOverviewPresenterImpl(overviewInteractorProvider.get(),
                detailInteractorProvider.get());
    }

    public static FeedOverviewPresenterFactory create(
            javax.inject.Provider<UpdateDatasources> overviewInteractorProvider,
            javax.inject.Provider<FeedDetailInteractor> detailInteractorProvider) {
        // Static shortcut that does the same as calling the constructor.
        return new FeedOverviewPresenterFactory(overviewInteractorProvider, detailInteractorProvider);
    }
}
