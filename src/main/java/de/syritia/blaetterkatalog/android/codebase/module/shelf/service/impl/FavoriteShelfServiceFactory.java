/*
 * Dagger factory that creates a new FavoriteShelfService on each get call, resolving its four
 * providers anew every time.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import com.squareup.otto.Bus;
import javax.inject.Provider;

public final class FavoriteShelfServiceFactory implements Factory<FavoriteShelfService> {
  private final Provider<ShelfRepository> shelfDataSourceProvider;

  private final Provider<Bus> settingsProvider;

  private final Provider<CatalogRepository> repositoryProvider;

  private final Provider<ShelfPredicateBuilder> paramsProvider;

  public FavoriteShelfServiceFactory(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<Bus> settingsProvider,
      Provider<CatalogRepository> repositoryProvider,
      Provider<ShelfPredicateBuilder> paramsProvider) {
    this.shelfDataSourceProvider = shelfDataSourceProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.paramsProvider = paramsProvider;
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static FavoriteShelfServiceFactory create(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<Bus> settingsProvider,
      Provider<CatalogRepository> repositoryProvider,
      Provider<ShelfPredicateBuilder> paramsProvider) {
    return new FavoriteShelfServiceFactory(shelfDataSourceProvider, settingsProvider, repositoryProvider, paramsProvider);
  }

  /**
   * Resolves each provider once. The argument order follows the service constructor (shelf
   * repository, bus, catalog repository, predicate builder), which differs from the order the
   * service passes to its superclass. The constructor is protected, so this call relies on the
   * factory sharing the service's package.
   */
  public static FavoriteShelfService newInstance(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<Bus> settingsProvider,
      Provider<CatalogRepository> repositoryProvider,
      Provider<ShelfPredicateBuilder> paramsProvider) {
    return new FavoriteShelfService(shelfDataSourceProvider.get(), settingsProvider.get(), repositoryProvider.get(), paramsProvider.get());
  }

  @Override
  public FavoriteShelfService get() {
    return newInstance(shelfDataSourceProvider, settingsProvider, repositoryProvider, paramsProvider);
  }
}
