/*
 * Holds the binding that lets AtomFeedRepositoryImpl serve as CatalogService.
 * ProvideRepositoryFactory calls it.
 */
package de.syritia.blaetterkatalog.android.cfl.data.repository.module;

import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository.AtomFeedRepositoryImpl;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;

public abstract class RepositoryModule {

  /**
   * Returns the argument unchanged. Only its static type widens to CatalogService.
   */
  static CatalogService provideRepository(AtomFeedRepositoryImpl repository) {
    return repository;
  }
}
