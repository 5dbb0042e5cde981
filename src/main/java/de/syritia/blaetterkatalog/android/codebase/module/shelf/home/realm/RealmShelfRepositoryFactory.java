/*
 * Builds RealmShelfRepository instances for Dagger. get() asks both providers for their current
 * CatalogRepository and Localizer and passes them to the constructor, so each call yields a new
 * repository. create wraps the providers in a factory, and the static newInstance does the
 * construction for callers that hold only the providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmShelfRepositoryFactory implements Factory<RealmShelfRepository> {
  /**
   * Asked for its value on every get(), not once when the factory is built.
   */
  private final Provider<CatalogRepository> shelfTypeStoreProvider;

  private final Provider<Localizer> groupRepositoryProvider;

  public RealmShelfRepositoryFactory(
      Provider<CatalogRepository> shelfTypeStoreProvider,
      Provider<Localizer> groupRepositoryProvider) {

    this.shelfTypeStoreProvider = shelfTypeStoreProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public RealmShelfRepository get() {
    return newInstance(shelfTypeStoreProvider, groupRepositoryProvider);
  }

  public static RealmShelfRepositoryFactory create(
      Provider<CatalogRepository> shelfTypeStoreProvider,
      Provider<Localizer> groupRepositoryProvider) {

    return new RealmShelfRepositoryFactory(shelfTypeStoreProvider, groupRepositoryProvider);
  }

  public static RealmShelfRepository newInstance(
      Provider<CatalogRepository> shelfTypeStoreProvider,
      Provider<Localizer> groupRepositoryProvider) {

    // The first argument feeds the repository's CatalogRepository field, the second its Localizer
    // field.
    return new RealmShelfRepository(shelfTypeStoreProvider.get(), groupRepositoryProvider.get());
  }
}
