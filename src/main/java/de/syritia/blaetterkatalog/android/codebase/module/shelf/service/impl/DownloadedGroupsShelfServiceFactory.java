/*
 * Dagger factory that creates a new DownloadedGroupsShelfService on every get call from six
 * providers. Each instance therefore receives whatever values the providers return at that moment,
 * including the purchasedOnly flag.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import com.squareup.otto.Bus;
import javax.inject.Provider;

public final class DownloadedGroupsShelfServiceFactory implements Factory<DownloadedGroupsShelfService> {
  private final Provider<ShelfRepository> shelfDataSourceProvider;

  private final Provider<CatalogRepository> elementRepositoryProvider;

  private final Provider<Bus> settingsProvider;

  private final Provider<ShelfPredicateBuilder> paramsProvider;

  /**
   * Supplies the purchasedOnly flag. The service unboxes it when building its filter, so this
   * provider must not return null.
   */
  private final Provider<Boolean> purchasedProvider;

  private final Provider<ShelfFilter> paginationProvider;

  /**
   * Only stores the providers; nothing is resolved until get or newInstance runs.
   */
  public DownloadedGroupsShelfServiceFactory(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<CatalogRepository> elementRepositoryProvider,
      Provider<Bus> settingsProvider,
      Provider<ShelfPredicateBuilder> paramsProvider,
      Provider<Boolean> purchasedProvider,
      Provider<ShelfFilter> paginationProvider) {
    this.shelfDataSourceProvider = shelfDataSourceProvider;
    this.elementRepositoryProvider = elementRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.paramsProvider = paramsProvider;
    this.purchasedProvider = purchasedProvider;
    this.paginationProvider = paginationProvider;
  }

  public static DownloadedGroupsShelfServiceFactory create(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<CatalogRepository> elementRepositoryProvider,
      Provider<Bus> settingsProvider,
      Provider<ShelfPredicateBuilder> paramsProvider,
      Provider<Boolean> purchasedProvider,
      Provider<ShelfFilter> paginationProvider) {
    return new DownloadedGroupsShelfServiceFactory(shelfDataSourceProvider, elementRepositoryProvider, settingsProvider, paramsProvider, purchasedProvider, paginationProvider);
  }

  /**
   * Calls each provider once and passes the values by position. The order must follow the service
   * constructor: shelf repository, catalog repository, bus, predicate builder, purchasedOnly flag,
   * pagination filter.
   */
  public static DownloadedGroupsShelfService newInstance(
      Provider<ShelfRepository> shelfDataSourceProvider,
      Provider<CatalogRepository> elementRepositoryProvider,
      Provider<Bus> settingsProvider,
      Provider<ShelfPredicateBuilder> paramsProvider,
      Provider<Boolean> purchasedProvider,
      Provider<ShelfFilter> paginationProvider) {
    return new DownloadedGroupsShelfService(shelfDataSourceProvider.get(), elementRepositoryProvider.get(), settingsProvider.get(), paramsProvider.get(), purchasedProvider.get(), paginationProvider.get());
  }

  @Override
  public DownloadedGroupsShelfService get() {
    return newInstance(shelfDataSourceProvider, elementRepositoryProvider, settingsProvider, paramsProvider, purchasedProvider, paginationProvider);
  }
}
