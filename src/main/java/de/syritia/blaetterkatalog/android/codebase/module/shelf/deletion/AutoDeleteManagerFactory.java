/*
 * Supplies AutoDeleteManager instances through Dagger's Factory interface. It stores four
 * providers and, on each get() call, asks every provider for a value and constructs a new manager
 * from them. No manager is cached here, so two get() calls return two separate instances. Whether
 * they share the same settings, localizer, catalog service or download view depends on how those
 * providers are bound.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;

import javax.inject.Provider;

/**
 * Factory creating AutoDeleteManager instances from providers.
 */
public final class AutoDeleteManagerFactory  implements Factory<AutoDeleteManager> {
    private final Provider<Settings> settingsProvider;
    private final Provider<Localizer> localizerProvider;
    private final Provider<CatalogService> shelfServiceProvider;
    private final Provider<DownloadView> downloadRemoverProvider;


    public AutoDeleteManagerFactory(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider, Provider<CatalogService> shelfServiceProvider, Provider<DownloadView> downloadRemoverProvider) {

        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
        this.shelfServiceProvider = shelfServiceProvider;
        this.downloadRemoverProvider = downloadRemoverProvider;
    }

    /**
     * Static shortcut that only wraps the constructor, keeping the providers in the same order.
     */
    public static AutoDeleteManagerFactory create(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider, Provider<CatalogService> shelfServiceProvider, Provider<DownloadView> downloadRemoverProvider) {
        return new AutoDeleteManagerFactory(settingsProvider, localizerProvider, shelfServiceProvider, downloadRemoverProvider);
    }

    /**
     * Calls get() on the settings, localizer, shelf service and download remover providers in that
     * order. If any provider yields null, the AutoDeleteManager constructor rejects it with an
     * exception.
     */
    public static AutoDeleteManager newInstance(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider, Provider<CatalogService> shelfServiceProvider, Provider<DownloadView> downloadRemoverProvider) {
        return new AutoDeleteManager(settingsProvider.get(), localizerProvider.get(), shelfServiceProvider.get(), downloadRemoverProvider.get());
    }

    @Override
    public AutoDeleteManager get() {
        // Delegates to newInstance, so every call reads fresh values from all four providers.
        return newInstance(settingsProvider, localizerProvider, shelfServiceProvider, downloadRemoverProvider);
    }
}
