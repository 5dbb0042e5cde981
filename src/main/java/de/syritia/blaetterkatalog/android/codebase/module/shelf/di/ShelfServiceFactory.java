/*
 * Supplies the ShelfCallback binding by resolving a CatalogService and a Localizer and passing
 * them to ShelfModule.provideShelfDataSource. Each get() resolves both providers again and calls
 * the module anew. A null result is turned into a NullPointerException rather than handed to the
 * class being injected.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import javax.inject.Provider;

/**
 *
 * Factory to provide shelf data source structure.
 *
 */
public final class ShelfServiceFactory implements Factory<ShelfCallback> {
    /**
     * Held unresolved; resolution happens only inside get() through proxyProvideShelfService.
     */
    private final Provider<CatalogService> serviceProvider;
    private final Provider<Localizer> localizerProvider;

    public ShelfServiceFactory(
            Provider<CatalogService> serviceProvider, Provider<Localizer> localizerProvider) {
        this.serviceProvider = serviceProvider;
        this.localizerProvider = localizerProvider;
    }

    @Override
    public ShelfCallback get() {
        return proxyProvideShelfService(serviceProvider, localizerProvider);
    }

    public static ShelfServiceFactory create(
            Provider<CatalogService> serviceProvider, Provider<Localizer> localizerProvider) {
        return new ShelfServiceFactory(serviceProvider, localizerProvider);
    }

    public static ShelfCallback proxyProvideShelfService(
            Provider<CatalogService> serviceProvider, Provider<Localizer> localizerProvider) {
        // The service provider is resolved before the localizer, since Java evaluates arguments
        // left to right.
        return provideShelfService(serviceProvider.get(), localizerProvider.get());
    }

    /**
     * Static path for callers that hold already-resolved values; it applies the same null check.
     */
    public static ShelfCallback provideShelfService(CatalogService service, Localizer localizer) {
        ShelfCallback r = ShelfModule.provideShelfDataSource(service, localizer);
        Preconditions.checkNotNull(
                r, "Cannot return null from a non-@Nullable @Provides method");
        return r;
    }
}
