/*
 * Dagger factory that creates a ShelfPredicateBuilder from four providers. get() passes the stored
 * providers to the static provide, which calls each provider's get() and constructs a new builder.
 * Every get() therefore yields a fresh instance, with dependencies resolved at that moment. The
 * static create builds the factory itself from the same four providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;

public final class ShelfPredicateBuilderFactory implements dagger.internal.Factory<ShelfPredicateBuilder> {
  /**
   * Providers are kept rather than their values, so resolution is deferred until get() is called.
   */
  private final javax.inject.Provider<ProductRepository> archiveStoreProvider;

  private final javax.inject.Provider<GroupRepository> issueStoreProvider;

  private final javax.inject.Provider<Localizer> publicationRepositoryProvider;

  private final javax.inject.Provider<Settings> settingsProvider;

  public ShelfPredicateBuilderFactory(
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Settings> settingsProvider) {
    this.archiveStoreProvider = archiveStoreProvider;
    this.issueStoreProvider = issueStoreProvider;
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ShelfPredicateBuilder get() {
    return provide(
				archiveStoreProvider, issueStoreProvider, publicationRepositoryProvider, settingsProvider);
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static ShelfPredicateBuilderFactory create(
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Settings> settingsProvider) {
    return new ShelfPredicateBuilderFactory(
				archiveStoreProvider, issueStoreProvider, publicationRepositoryProvider, settingsProvider);
  }

  public static ShelfPredicateBuilder provide(
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Settings> settingsProvider) {
    // Argument order must match the ShelfPredicateBuilder constructor: product repository, group
    // repository, localizer, settings. All four types differ, so a swap fails to compile.
    return new ShelfPredicateBuilder(
        archiveStoreProvider.get(),
        issueStoreProvider.get(),
        publicationRepositoryProvider.get(),
        settingsProvider.get());
  }
}
