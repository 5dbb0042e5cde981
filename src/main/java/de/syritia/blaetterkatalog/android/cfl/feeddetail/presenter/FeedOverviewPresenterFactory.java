package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;

/**
 * Provider-based factory that builds a new presenter on each get() call.
 */
public final class FeedOverviewPresenterFactory implements d.c.c_2<FeedOverviewPresenterImpl> {
    private final h.a.a_2<UpdateDatasources> overviewInteractorProvider;
    private final h.a.a_2<FeedDetailInteractor> detailInteractorProvider;

    public FeedOverviewPresenterFactory(
            h.a.a_2<UpdateDatasources> overviewInteractorProvider,
            h.a.a_2<FeedDetailInteractor> detailInteractorProvider) {
        this.overviewInteractorProvider = overviewInteractorProvider;
        this.detailInteractorProvider = detailInteractorProvider;
    }

    @Override
    public FeedOverviewPresenterImpl get() {
        return new FeedOverviewPresenterImpl(overviewInteractorProvider.get(),
                detailInteractorProvider.get());
    }

    public static FeedOverviewPresenterFactory create(
            h.a.a_2<UpdateDatasources> overviewInteractorProvider,
            h.a.a_2<FeedDetailInteractor> detailInteractorProvider) {
        return new FeedOverviewPresenterFactory(overviewInteractorProvider, detailInteractorProvider);
    }
}
