package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

/**
 * Builds a ShelfServiceImpl from thirteen providers; each get call makes a new instance and calls
 * every provider once.
 */
public final class ShelfUpdaterFactory implements d.c.c_2<ShelfServiceImpl> {
  private final h.a.a_2<ShelfRepository> shelfRepositoryProvider;

  private final h.a.a_2<CatalogRepository> shelfIndexProvider;

  private final h.a.a_2<ProductRepository> archiveStoreProvider;

  private final h.a.a_2<GroupRepository> issueStoreProvider;

  private final h.a.a_2<ElementRepository> pageStoreProvider;

  /**
   * The service takes the router, and the router takes the other shelf services, so a cycle back
   * to this type through those services would not resolve.
   */
  private final h.a.a_2<ShelfServiceRouter> shelfServiceRouterProvider;

  private final h.a.a_2<c.h.b.b_2> eventBusProvider;

  private final h.a.a_2<Localizer> publicationRepositoryProvider;

  private final h.a.a_2<Context> contextProvider;

  private final h.a.a_2<Settings> settingsProvider;

  /**
   * Two Boolean providers: cache enabled and offline mode. The type system cannot tell them apart,
   * so only their position keeps them from being swapped.
   */
  private final h.a.a_2<Boolean> cacheEnabledProvider;

  private final h.a.a_2<Boolean> offlineModeProvider;

  private final h.a.a_2<ShelfPredicateBuilder> predicateBuilderProvider;

  public ShelfUpdaterFactory(
      h.a.a_2<ShelfRepository> shelfRepositoryProvider,
      h.a.a_2<CatalogRepository> shelfIndexProvider,
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<ElementRepository> pageStoreProvider,
      h.a.a_2<ShelfServiceRouter> shelfServiceRouterProvider,
      h.a.a_2<c.h.b.b_2> eventBusProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Context> contextProvider,
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<Boolean> cacheEnabledProvider,
      h.a.a_2<Boolean> offlineModeProvider,
      h.a.a_2<ShelfPredicateBuilder> predicateBuilderProvider) {
    this.shelfRepositoryProvider = shelfRepositoryProvider;
    this.shelfIndexProvider = shelfIndexProvider;
    this.archiveStoreProvider = archiveStoreProvider;
    this.issueStoreProvider = issueStoreProvider;
    this.pageStoreProvider = pageStoreProvider;
    this.shelfServiceRouterProvider = shelfServiceRouterProvider;
    this.eventBusProvider = eventBusProvider;
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.cacheEnabledProvider = cacheEnabledProvider;
    this.offlineModeProvider = offlineModeProvider;
    this.predicateBuilderProvider = predicateBuilderProvider;
  }

  /**
   * All providers are resolved at this point, not lazily when the service first uses them.
   */
  @Override
  public ShelfServiceImpl get() {
    return provide(
				shelfRepositoryProvider,
        shelfIndexProvider,
        archiveStoreProvider,
        issueStoreProvider,
        pageStoreProvider,
        shelfServiceRouterProvider,
        eventBusProvider,
        publicationRepositoryProvider,
        contextProvider,
        settingsProvider,
        cacheEnabledProvider,
        offlineModeProvider,
        predicateBuilderProvider);
  }

  public static ShelfUpdaterFactory create(
      h.a.a_2<ShelfRepository> shelfRepositoryProvider,
      h.a.a_2<CatalogRepository> shelfIndexProvider,
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<ElementRepository> pageStoreProvider,
      h.a.a_2<ShelfServiceRouter> shelfServiceRouterProvider,
      h.a.a_2<c.h.b.b_2> eventBusProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Context> contextProvider,
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<Boolean> cacheEnabledProvider,
      h.a.a_2<Boolean> offlineModeProvider,
      h.a.a_2<ShelfPredicateBuilder> predicateBuilderProvider) {
    return new ShelfUpdaterFactory(
				shelfRepositoryProvider,
        shelfIndexProvider,
        archiveStoreProvider,
        issueStoreProvider,
        pageStoreProvider,
        shelfServiceRouterProvider,
        eventBusProvider,
        publicationRepositoryProvider,
        contextProvider,
        settingsProvider,
        cacheEnabledProvider,
        offlineModeProvider,
        predicateBuilderProvider);
  }

  /**
   * Argument order must match the ShelfServiceImpl constructor exactly. Many parameters share
   * kinds, such as the Boolean pair and several repositories, so a reordered call can compile yet
   * pass wrong values.
   */
  public static ShelfServiceImpl provide(
      h.a.a_2<ShelfRepository> shelfRepositoryProvider,
      h.a.a_2<CatalogRepository> shelfIndexProvider,
      h.a.a_2<ProductRepository> archiveStoreProvider,
      h.a.a_2<GroupRepository> issueStoreProvider,
      h.a.a_2<ElementRepository> pageStoreProvider,
      h.a.a_2<ShelfServiceRouter> shelfServiceRouterProvider,
      h.a.a_2<c.h.b.b_2> eventBusProvider,
      h.a.a_2<Localizer> publicationRepositoryProvider,
      h.a.a_2<Context> contextProvider,
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<Boolean> cacheEnabledProvider,
      h.a.a_2<Boolean> offlineModeProvider,
      h.a.a_2<ShelfPredicateBuilder> predicateBuilderProvider) {
    // Each provider's get runs in the order listed, so any side effects in those providers happen
    // in that order.
    return new ShelfServiceImpl(
				shelfRepositoryProvider.get(),
        shelfIndexProvider.get(),
        archiveStoreProvider.get(),
        issueStoreProvider.get(),
        pageStoreProvider.get(),
        shelfServiceRouterProvider.get(),
        eventBusProvider.get(),
        publicationRepositoryProvider.get(),
        contextProvider.get(),
        settingsProvider.get(),
        cacheEnabledProvider.get(),
        offlineModeProvider.get(),
        predicateBuilderProvider.get());
  }
}
