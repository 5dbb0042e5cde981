/*
 * Dagger factory that builds UpdateDatasources from three providers and asks each provider for its
 * value only when get is called.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntriesUseCase;
import javax.inject.Provider;

public final class UpdateDatasourcesFactory implements Factory<UpdateDatasources> {

    /**
     * Kept as providers rather than values, so the dependencies are resolved on each get call
     * instead of when the factory is built.
     */
    private final Provider<DocumentLoader> configurationSource;
    private final Provider<CatalogService> atomDatasource;
    private final Provider<FeedEntriesUseCase> rssDatasource;

    public UpdateDatasourcesFactory(Provider<DocumentLoader> configurationSource, Provider<CatalogService> atomDatasource, Provider<FeedEntriesUseCase> rssDatasource) {
        this.configurationSource = configurationSource;
        this.atomDatasource = atomDatasource;
        this.rssDatasource = rssDatasource;
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static UpdateDatasourcesFactory create(Provider<DocumentLoader> configurationSource, Provider<CatalogService> atomDatasource, Provider<FeedEntriesUseCase> rssDatasource) {
        return new UpdateDatasourcesFactory(configurationSource, atomDatasource, rssDatasource);
    }

    @Override
    public UpdateDatasources get() {
        // Each call builds a new UpdateDatasources; whether the three dependencies are shared
        // between calls depends on how their providers are bound.
        return new UpdateDatasources(configurationSource.get(), atomDatasource.get(), rssDatasource.get());
    }
}
