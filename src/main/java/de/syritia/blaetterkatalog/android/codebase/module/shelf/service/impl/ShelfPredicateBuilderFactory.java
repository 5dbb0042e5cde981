package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;

/**
 * Builds a ShelfPredicateBuilder from four providers, making a new builder on every get call.
 */
public final class ShelfPredicateBuilderFactory implements d.c.c_2<ShelfPredicateBuilder> {
  private final h.a.a_2<ProductRepository> archiveStoreProvider;

  private final h.a.a_2<GroupRepository> issueStoreProvider;

  private final h.a.a_2<Localizer> publicationRepositoryProvider;

  private final h.a.a_2<Settings> settingsProvider;

  public ShelfPredicateBuilderFactory(
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Settings> settingsProvider) {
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

  public static ShelfPredicateBuilderFactory create(
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Settings> settingsProvider) {
    return new ShelfPredicateBuilderFactory(
				archiveStoreProvider, issueStoreProvider, publicationRepositoryProvider, settingsProvider);
  }

  /**
   * Provider order follows the builder constructor: product repository, group repository,
   * localizer, settings. Both repositories are typed differently, but the localizer and settings
   * must not be swapped with same-typed bindings elsewhere.
   */
  public static ShelfPredicateBuilder provide(
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Settings> settingsProvider) {
    return new ShelfPredicateBuilder(
        archiveStoreProvider.get(),
        issueStoreProvider.get(),
        publicationRepositoryProvider.get(),
        settingsProvider.get());
  }
}
