/*
 * Supplies the side menu item binding: get() resolves Settings and a Localizer from its providers
 * and passes them to ShelfActivityModule.provideShelfPresenter. That method builds a new
 * CustomSidemenuItem after null-checking both values. A null result from the module is rejected
 * with NullPointerException, so get() never returns null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import javax.inject.Provider;

/**
 *
 *
 * Factory to provide shelf presenter.
 *
 *
 */
public final class ShelfPresenterFactory implements Factory<SidemenuItem> {
    /**
     * Both providers are read afresh on each get(), and each call yields a new menu item.
     */
    private final Provider<Settings> settingsProvider;
    private final Provider<Localizer> localizerProvider;

    public ShelfPresenterFactory(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
    }

    @Override
    public SidemenuItem get() {
        return proxyProvideShelfPresenter(settingsProvider, localizerProvider);
    }

    public static ShelfPresenterFactory create(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        return new ShelfPresenterFactory(settingsProvider, localizerProvider);
    }

    public static SidemenuItem proxyProvideShelfPresenter(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        // Settings is resolved before Localizer, matching the parameter order of the module
        // method.
        return provideShelfPresenterInstance(settingsProvider.get(), localizerProvider.get());
    }

    public static SidemenuItem provideShelfPresenterInstance(Settings settings, Localizer localizer) {
        SidemenuItem s = ShelfActivityModule.provideShelfPresenter(settings, localizer);
        Preconditions.checkNotNull(
                s, "Cannot return null from a non-@Nullable @Provides method");
        return s;
    }
}
