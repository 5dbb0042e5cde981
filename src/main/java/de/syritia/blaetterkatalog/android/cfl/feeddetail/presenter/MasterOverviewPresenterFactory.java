/*
 * Dagger factory that creates a new MasterOverviewPresenterImpl on every get. It takes one
 * UpdateDatasources, one MasterOverviewInteractor and one TransitionHelper from the injected
 * providers. The providers are stored as given and queried only inside get, so each presenter
 * receives whatever instances they hand out at that moment.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.ui.view.TransitionHelper;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.MasterOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasources;

public final class MasterOverviewPresenterFactory implements dagger.internal.Factory<MasterOverviewPresenterImpl> {
    private final javax.inject.Provider<UpdateDatasources> overviewInteractorProvider;
    private final javax.inject.Provider<MasterOverviewInteractor> masterInteractorProvider;
    private final javax.inject.Provider<TransitionHelper> navigatorProvider;

    public MasterOverviewPresenterFactory(
            javax.inject.Provider<UpdateDatasources> overviewInteractorProvider,
            javax.inject.Provider<MasterOverviewInteractor> masterInteractorProvider,
            javax.inject.Provider<TransitionHelper> navigatorProvider) {
        this.overviewInteractorProvider = overviewInteractorProvider;
        this.masterInteractorProvider = masterInteractorProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public MasterOverviewPresenterImpl get() {
        // The arguments follow the presenter constructor's order: the updater, then the master
        // loader, then the transition helper that the presenter uses as its navigator.
        return new MasterOverviewPresenterImpl(overviewInteractorProvider.get(),
                masterInteractorProvider.get(),
                navigatorProvider.get());
    }

    public static MasterOverviewPresenterFactory create(
            javax.inject.Provider<UpdateDatasources> overviewInteractorProvider,
            javax.inject.Provider<MasterOverviewInteractor> masterInteractorProvider,
            javax.inject.Provider<TransitionHelper> navigatorProvider) {
        // Static shortcut that does the same as calling the constructor.
        return new MasterOverviewPresenterFactory(overviewInteractorProvider,
                masterInteractorProvider, navigatorProvider);
    }
}
