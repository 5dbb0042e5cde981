/*
 * Writes four dependencies into a ShelfHomeFragment: the fragment factory, the edition detail
 * presenter, the catalog service and the bus. Each injectMembers call takes one value from each
 * provider. The fragment reads these fields from onCreate on and throws if any of them is still
 * null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;
import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;

import javax.inject.Provider;

public final class ShelfHomeFragmentMembersInjector
        implements MembersInjector<ShelfHomeFragment> {
    @Override
    public void injectMembers(ShelfHomeFragment instance) {
        // The order doesn't matter, because the setters only assign fields and don't depend on one
        // another.
        injectFragmentFactory(instance, fragmentFactoryProvider.get());
        injectEditionDetailPresenter(instance, editionDetailPresenterProvider.get());
        injectShelfService(instance, shelfServiceProvider.get());
        injectBus(instance, busProvider.get());
    }

    /**
     * Supplies the factory that onViewCreated uses to build the newsfeed fragment.
     */
    private final Provider<FragmentFactory> fragmentFactoryProvider;

    /**
     * Its value becomes the base that onCreate wraps in EditionDetailUi.
     */
    private final Provider<EditionDetailPresenter> editionDetailPresenterProvider;

    private final Provider<CatalogService> shelfServiceProvider;

    private final Provider<Bus> busProvider;

    public ShelfHomeFragmentMembersInjector(
            Provider<FragmentFactory> fragmentFactoryProvider,
            Provider<EditionDetailPresenter> editionDetailPresenterProvider,
            Provider<CatalogService> shelfServiceProvider,
            Provider<Bus> busProvider) {
        this.fragmentFactoryProvider = fragmentFactoryProvider;
        this.editionDetailPresenterProvider = editionDetailPresenterProvider;
        this.shelfServiceProvider = shelfServiceProvider;
        this.busProvider = busProvider;
    }

    /**
     * The fragment's injected fields are protected, so these same-package static setters can
     * assign them directly.
     */
    public static void injectFragmentFactory(ShelfHomeFragment instance, FragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }

    public static void injectEditionDetailPresenter(ShelfHomeFragment instance,
            EditionDetailPresenter editionDetailPresenter) {
        instance.editionDetailPresenter = editionDetailPresenter;
    }

    public static void injectShelfService(ShelfHomeFragment instance, CatalogService shelfService) {
        instance.shelfService = shelfService;
    }

    /**
     * The bus given here is the one the fragment registers on in onResume and unregisters from in
     * onPause.
     */
    public static void injectBus(ShelfHomeFragment instance, Bus bus) {
        instance.bus = bus;
    }
}
