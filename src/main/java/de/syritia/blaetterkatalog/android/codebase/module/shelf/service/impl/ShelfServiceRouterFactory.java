/*
 * Dagger factory for ShelfServiceRouter that keeps one provider per shelf service. get() hands
 * them to the static provide, which resolves each provider and constructs a new router on every
 * call. create is the static entry point that builds the factory from the same three providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

public final class ShelfServiceRouterFactory implements dagger.internal.Factory<ShelfServiceRouter> {
  /**
   * Each provider is resolved only inside provide, so creating the services waits until a router
   * is requested.
   */
  private final javax.inject.Provider<DefaultShelfService> defaultServiceProvider;

  private final javax.inject.Provider<DownloadedGroupsShelfService> myIssuesServiceProvider;

  private final javax.inject.Provider<FavoriteShelfService> favoritesServiceProvider;

  public ShelfServiceRouterFactory(
      javax.inject.Provider<DefaultShelfService> defaultServiceProvider,
      javax.inject.Provider<DownloadedGroupsShelfService> myIssuesServiceProvider,
      javax.inject.Provider<FavoriteShelfService> favoritesServiceProvider) {
    this.defaultServiceProvider = defaultServiceProvider;
    this.myIssuesServiceProvider = myIssuesServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  @Override
  public ShelfServiceRouter get() {
    return provide(
				defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
  }

  public static ShelfServiceRouterFactory create(
      javax.inject.Provider<DefaultShelfService> defaultServiceProvider,
      javax.inject.Provider<DownloadedGroupsShelfService> myIssuesServiceProvider,
      javax.inject.Provider<FavoriteShelfService> favoritesServiceProvider) {
    return new ShelfServiceRouterFactory(
				defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
  }

  public static ShelfServiceRouter provide(
      javax.inject.Provider<DefaultShelfService> defaultServiceProvider,
      javax.inject.Provider<DownloadedGroupsShelfService> myIssuesServiceProvider,
      javax.inject.Provider<FavoriteShelfService> favoritesServiceProvider) {
    // Order follows the router constructor: default service, then downloaded-groups service, then
    // favorites service. Each is a distinct type, so a mix-up does not compile.
    return new ShelfServiceRouter(
				defaultServiceProvider.get(),
        myIssuesServiceProvider.get(),
        favoritesServiceProvider.get());
  }
}
