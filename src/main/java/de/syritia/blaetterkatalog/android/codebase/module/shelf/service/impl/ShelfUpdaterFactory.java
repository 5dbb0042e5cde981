/*
 * Dagger factory that produces ShelfServiceImpl instances. It holds thirteen providers:
 * repositories, the service router, the Otto bus, the localizer, an Android Context, settings, two
 * Boolean flags and the predicate builder. get() forwards all of them to the static provide, which
 * resolves each provider once and passes the values to a new ShelfServiceImpl, so every get()
 * builds a separate service. create is the static way to build the factory itself.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

public final class ShelfUpdaterFactory implements dagger.internal.Factory<ShelfServiceImpl> {
  private final javax.inject.Provider<ShelfRepository> shelfRepositoryProvider;

  /**
   * Supplies a CatalogRepository; several field names here differ from the types they hold, so
   * wire by the type parameter, not the name.
   */
  private final javax.inject.Provider<CatalogRepository> shelfIndexProvider;

  private final javax.inject.Provider<ProductRepository> archiveStoreProvider;

  private final javax.inject.Provider<GroupRepository> issueStoreProvider;

  private final javax.inject.Provider<ElementRepository> pageStoreProvider;

  /**
   * Provides the ShelfServiceRouter that picks a ShelfOperations implementation by shelf names or
   * shelf key.
   */
  private final javax.inject.Provider<ShelfServiceRouter> shelfServiceRouterProvider;

  private final javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider;

  private final javax.inject.Provider<Localizer> publicationRepositoryProvider;

  /**
   * The Android Context is passed to ShelfServiceImpl unchanged.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Settings> settingsProvider;

  /**
   * Two providers share the type Boolean and differ only by position; swapping them at any call
   * site compiles and silently exchanges the cache and offline flags.
   */
  private final javax.inject.Provider<Boolean> cacheEnabledProvider;

  private final javax.inject.Provider<Boolean> offlineModeProvider;

  /**
   * Supplies the ShelfPredicateBuilder, which ShelfPredicateBuilderFactory can create from its own
   * four providers.
   */
  private final javax.inject.Provider<ShelfPredicateBuilder> predicateBuilderProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get() runs.
   */
  public ShelfUpdaterFactory(
      javax.inject.Provider<ShelfRepository> shelfRepositoryProvider,
      javax.inject.Provider<CatalogRepository> shelfIndexProvider,
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<ElementRepository> pageStoreProvider,
      javax.inject.Provider<ShelfServiceRouter> shelfServiceRouterProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> cacheEnabledProvider,
      javax.inject.Provider<Boolean> offlineModeProvider,
      javax.inject.Provider<ShelfPredicateBuilder> predicateBuilderProvider) {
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

  @Override
  public ShelfServiceImpl get() {
    // Delegates to provide, so the instance path and the static path build the service the same
    // way.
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

  /**
   * Static counterpart of the constructor, taking the same thirteen providers in the same order.
   */
  public static ShelfUpdaterFactory create(
      javax.inject.Provider<ShelfRepository> shelfRepositoryProvider,
      javax.inject.Provider<CatalogRepository> shelfIndexProvider,
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<ElementRepository> pageStoreProvider,
      javax.inject.Provider<ShelfServiceRouter> shelfServiceRouterProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> cacheEnabledProvider,
      javax.inject.Provider<Boolean> offlineModeProvider,
      javax.inject.Provider<ShelfPredicateBuilder> predicateBuilderProvider) {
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
   * Can be called without a factory instance when the caller already holds the providers.
   */
  public static ShelfServiceImpl provide(
      javax.inject.Provider<ShelfRepository> shelfRepositoryProvider,
      javax.inject.Provider<CatalogRepository> shelfIndexProvider,
      javax.inject.Provider<ProductRepository> archiveStoreProvider,
      javax.inject.Provider<GroupRepository> issueStoreProvider,
      javax.inject.Provider<ElementRepository> pageStoreProvider,
      javax.inject.Provider<ShelfServiceRouter> shelfServiceRouterProvider,
      javax.inject.Provider<com.squareup.otto.Bus> eventBusProvider,
      javax.inject.Provider<Localizer> publicationRepositoryProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<Boolean> cacheEnabledProvider,
      javax.inject.Provider<Boolean> offlineModeProvider,
      javax.inject.Provider<ShelfPredicateBuilder> predicateBuilderProvider) {
    // Arguments follow the ShelfServiceImpl constructor order, and each provider's get() is called
    // exactly once per service. The Boolean pair is the one place where the compiler cannot catch
    // a swapped position: here cache-enabled comes before offline mode, and both must stay in the
    // order the constructor expects.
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
