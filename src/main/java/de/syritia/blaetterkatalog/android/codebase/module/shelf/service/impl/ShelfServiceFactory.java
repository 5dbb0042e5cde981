/*
 * Dagger-style factory that builds a DefaultShelfService from ten providers. The constructor and
 * create only store the providers. get resolves all of them through provideShelfService and passes
 * the values to the DefaultShelfService constructor in a fixed order. Nothing is cached, so every
 * get call builds a new service and calls every provider again. The ShelfFilter provided here is
 * the module.shelf type, not the cache ShelfFilter used as a bus event by the shelf service.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverDownloader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

public final class ShelfServiceFactory implements Factory<DefaultShelfService> {
    /**
     * Several field names do not match their provider types; for example, shelfConfigProvider
     * supplies a CoverImageRepository and shelfStoreProvider a Localizer. The argument order in
     * provideShelfService, not the names, decides which constructor parameter each value fills.
     */
    private final Provider<ShelfRepository> shelfRepositoryProvider;
    private final Provider<CatalogRepository> elementLoaderProvider;
    private final Provider<Bus> eventBusProvider;
    private final Provider<ShelfPredicateBuilder> shelfFilterProvider;
    private final Provider<CoverImageRepository> shelfConfigProvider;
    private final Provider<CoverDownloader> shelfParserProvider;
    private final Provider<Localizer> shelfStoreProvider;
    private final Provider<ShelfFilter> shelfListProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<Boolean> enabledProvider;

    public ShelfServiceFactory(
            Provider<ShelfRepository> shelfRepositoryProvider,
            Provider<CatalogRepository> elementLoaderProvider,
            Provider<Bus> eventBusProvider,
            Provider<ShelfPredicateBuilder> shelfFilterProvider,
            Provider<CoverImageRepository> shelfConfigProvider,
            Provider<CoverDownloader> shelfParserProvider,
            Provider<Localizer> shelfStoreProvider,
            Provider<ShelfFilter> shelfListProvider,
            Provider<Settings> settingsProvider,
            Provider<Boolean> enabledProvider) {
        this.shelfRepositoryProvider = shelfRepositoryProvider;
        this.elementLoaderProvider = elementLoaderProvider;
        this.eventBusProvider = eventBusProvider;
        this.shelfFilterProvider = shelfFilterProvider;
        this.shelfConfigProvider = shelfConfigProvider;
        this.shelfParserProvider = shelfParserProvider;
        this.shelfStoreProvider = shelfStoreProvider;
        this.shelfListProvider = shelfListProvider;
        this.settingsProvider = settingsProvider;
        this.enabledProvider = enabledProvider;
    }

    /**
     * Static equivalent of the constructor; it stores the same ten providers in the same order and
     * resolves none of them.
     */
    public static ShelfServiceFactory create(
            Provider<ShelfRepository> shelfRepositoryProvider,
            Provider<CatalogRepository> elementLoaderProvider,
            Provider<Bus> eventBusProvider,
            Provider<ShelfPredicateBuilder> shelfFilterProvider,
            Provider<CoverImageRepository> shelfConfigProvider,
            Provider<CoverDownloader> shelfParserProvider,
            Provider<Localizer> shelfStoreProvider,
            Provider<ShelfFilter> shelfListProvider,
            Provider<Settings> settingsProvider,
            Provider<Boolean> enabledProvider) {
        return new ShelfServiceFactory(
                shelfRepositoryProvider,
                elementLoaderProvider,
                eventBusProvider,
                shelfFilterProvider,
                shelfConfigProvider,
                shelfParserProvider,
                shelfStoreProvider,
                shelfListProvider,
                settingsProvider,
                enabledProvider);
    }

    /**
     * Static, so it can be called without a factory instance. It calls get on every provider at
     * this moment, in argument order, and the order must match DefaultShelfService's constructor,
     * because several neighbouring parameters differ only in type.
     */
    public static DefaultShelfService provideShelfService(
            Provider<ShelfRepository> shelfRepositoryProvider,
            Provider<CatalogRepository> elementLoaderProvider,
            Provider<Bus> eventBusProvider,
            Provider<ShelfPredicateBuilder> shelfFilterProvider,
            Provider<CoverImageRepository> shelfConfigProvider,
            Provider<CoverDownloader> shelfParserProvider,
            Provider<Localizer> shelfStoreProvider,
            Provider<ShelfFilter> shelfListProvider,
            Provider<Settings> settingsProvider,
            Provider<Boolean> enabledProvider) {
        return new DefaultShelfService(
                shelfRepositoryProvider.get(),
                elementLoaderProvider.get(),
                eventBusProvider.get(),
                shelfFilterProvider.get(),
                shelfConfigProvider.get(),
                shelfParserProvider.get(),
                shelfStoreProvider.get(),
                shelfListProvider.get(),
                settingsProvider.get(),
                enabledProvider.get());
    }

    @Override
    public DefaultShelfService get() {
        return provideShelfService(
                shelfRepositoryProvider,
                elementLoaderProvider,
                eventBusProvider,
                shelfFilterProvider,
                shelfConfigProvider,
                shelfParserProvider,
                shelfStoreProvider,
                shelfListProvider,
                settingsProvider,
                enabledProvider);
    }
}
