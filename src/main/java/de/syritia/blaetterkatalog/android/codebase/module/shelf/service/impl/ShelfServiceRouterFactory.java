package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

/**
 * Builds a ShelfServiceRouter from three providers, fetching each service once per get call.
 */
public final class ShelfServiceRouterFactory implements d.c.c_2<ShelfServiceRouter> {
  private final h.a.a_2<ShelfServiceImpl2> defaultServiceProvider;

  private final h.a.a_2<DownloadedGroupsShelfService> myIssuesServiceProvider;

  private final h.a.a_2<FavoriteShelfService> favoritesServiceProvider;

  public ShelfServiceRouterFactory(
      h.a.a_2<ShelfServiceImpl2> defaultServiceProvider,
      h.a.a_2<DownloadedGroupsShelfService> myIssuesServiceProvider,
      h.a.a_2<FavoriteShelfService> favoritesServiceProvider) {
    this.defaultServiceProvider = defaultServiceProvider;
    this.myIssuesServiceProvider = myIssuesServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  /**
   * Each call makes a new router; whether the services inside are shared depends on the providers.
   */
  @Override
  public ShelfServiceRouter get() {
    return provide(
				defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
  }

  public static ShelfServiceRouterFactory create(
      h.a.a_2<ShelfServiceImpl2> defaultServiceProvider,
      h.a.a_2<DownloadedGroupsShelfService> myIssuesServiceProvider,
      h.a.a_2<FavoriteShelfService> favoritesServiceProvider) {
    return new ShelfServiceRouterFactory(
				defaultServiceProvider, myIssuesServiceProvider, favoritesServiceProvider);
  }

  /**
   * Provider order matches the router constructor: default, my-issues, favorites. Swapping two
   * would route shelves to the wrong service.
   */
  public static ShelfServiceRouter provide(
      h.a.a_2<ShelfServiceImpl2> defaultServiceProvider,
      h.a.a_2<DownloadedGroupsShelfService> myIssuesServiceProvider,
      h.a.a_2<FavoriteShelfService> favoritesServiceProvider) {
    return new ShelfServiceRouter(
				defaultServiceProvider.get(),
        myIssuesServiceProvider.get(),
        favoritesServiceProvider.get());
  }
}
