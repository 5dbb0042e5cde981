package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import d.c.c_2;
import h.a.a_2;
import c.h.b.b_2;
import de.syritia.blaetterkatalog.android.codebase.app.localization.service.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverDownloader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageLoader2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

public final class ShelfServiceFactory implements c_2<ShelfServiceImpl2> {
    private final a_2<ShelfRepository> shelfRepositoryProvider;
    private final a_2<CatalogRepository> elementLoaderProvider;
    private final a_2<b_2> eventBusProvider;
    private final a_2<ShelfPredicateBuilder> shelfFilterProvider;
    private final a_2<CoverImageLoader2> shelfConfigProvider;
    private final a_2<CoverDownloader> shelfParserProvider;
    private final a_2<Localizer> shelfStoreProvider;
    private final a_2<ShelfFilter> shelfListProvider;
    private final a_2<Settings> settingsProvider;
    private final a_2<Boolean> enabledProvider;

    public ShelfServiceFactory(
            a_2<ShelfRepository> shelfRepositoryProvider,
            a_2<CatalogRepository> elementLoaderProvider,
            a_2<b_2> eventBusProvider,
            a_2<ShelfPredicateBuilder> shelfFilterProvider,
            a_2<CoverImageLoader2> shelfConfigProvider,
            a_2<CoverDownloader> shelfParserProvider,
            a_2<Localizer> shelfStoreProvider,
            a_2<ShelfFilter> shelfListProvider,
            a_2<Settings> settingsProvider,
            a_2<Boolean> enabledProvider) {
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

    public static ShelfServiceFactory create(
            a_2<ShelfRepository> shelfRepositoryProvider,
            a_2<CatalogRepository> elementLoaderProvider,
            a_2<b_2> eventBusProvider,
            a_2<ShelfPredicateBuilder> shelfFilterProvider,
            a_2<CoverImageLoader2> shelfConfigProvider,
            a_2<CoverDownloader> shelfParserProvider,
            a_2<Localizer> shelfStoreProvider,
            a_2<ShelfFilter> shelfListProvider,
            a_2<Settings> settingsProvider,
            a_2<Boolean> enabledProvider) {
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

    public static ShelfServiceImpl2 provideShelfService(
            a_2<ShelfRepository> shelfRepositoryProvider,
            a_2<CatalogRepository> elementLoaderProvider,
            a_2<b_2> eventBusProvider,
            a_2<ShelfPredicateBuilder> shelfFilterProvider,
            a_2<CoverImageLoader2> shelfConfigProvider,
            a_2<CoverDownloader> shelfParserProvider,
            a_2<Localizer> shelfStoreProvider,
            a_2<ShelfFilter> shelfListProvider,
            a_2<Settings> settingsProvider,
            a_2<Boolean> enabledProvider) {
        return new ShelfServiceImpl2(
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
    public ShelfServiceImpl2 get() {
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
