package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.ui.view.TransitionHelper;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.MasterOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;

/**
 * Provider-based factory for MasterOverviewPresenterImpl. The order of constructor arguments must
 * stay the same as in the presenter's constructor.
 */
public final class MasterOverviewPresenterFactory implements d.c.c_2<MasterOverviewPresenterImpl> {
    private final h.a.a_2<UpdateDatasources> overviewInteractorProvider;
    private final h.a.a_2<MasterOverviewInteractor> masterInteractorProvider;
    private final h.a.a_2<TransitionHelper> navigatorProvider;

    public MasterOverviewPresenterFactory(
            h.a.a_2<UpdateDatasources> overviewInteractorProvider,
            h.a.a_2<MasterOverviewInteractor> masterInteractorProvider,
            h.a.a_2<TransitionHelper> navigatorProvider) {
        this.overviewInteractorProvider = overviewInteractorProvider;
        this.masterInteractorProvider = masterInteractorProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public MasterOverviewPresenterImpl get() {
        // Every get() call builds a new presenter with fresh instances taken from each provider.
        return new MasterOverviewPresenterImpl(overviewInteractorProvider.get(),
                masterInteractorProvider.get(),
                navigatorProvider.get());
    }

    public static MasterOverviewPresenterFactory create(
            h.a.a_2<UpdateDatasources> overviewInteractorProvider,
            h.a.a_2<MasterOverviewInteractor> masterInteractorProvider,
            h.a.a_2<TransitionHelper> navigatorProvider) {
        return new MasterOverviewPresenterFactory(overviewInteractorProvider,
                masterInteractorProvider, navigatorProvider);
    }
}
