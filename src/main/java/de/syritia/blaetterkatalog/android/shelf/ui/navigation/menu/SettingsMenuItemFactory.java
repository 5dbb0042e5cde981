/*
 * Dagger factory whose product is a HomeMenu built from six providers. get forwards to the static
 * newInstance, which calls every provider once per call and passes the results positionally to the
 * HomeMenu constructor: Settings, DebugAwareApplication, Localizer, ShelfUpdateHandler,
 * OverviewMenu, CoverRequestStore. Each get therefore builds a new HomeMenu from the instances the
 * providers hand out at that moment. create only wraps the constructor, taking the six providers
 * in the same order.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestStore;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;

public final class SettingsMenuItemFactory implements dagger.internal.Factory<HomeMenu> {
  private final javax.inject.Provider<Settings> settingsProvider;

  private final javax.inject.Provider<DebugAwareApplication> appProvider;

  private final javax.inject.Provider<Localizer> catalogProvider;

  /**
   * Supplies a ShelfUpdateHandler, the fourth HomeMenu constructor argument.
   */
  private final javax.inject.Provider<ShelfUpdateHandler> settingsFragmentProvider;

  /**
   * Supplies the OverviewMenu, the fifth HomeMenu constructor argument.
   */
  private final javax.inject.Provider<OverviewMenu> menuProvider;

  /**
   * Supplies a CoverRequestStore, the last HomeMenu constructor argument.
   */
  private final javax.inject.Provider<CoverRequestStore> shelfActivityProvider;

  public SettingsMenuItemFactory(
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<DebugAwareApplication> appProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ShelfUpdateHandler> settingsFragmentProvider,
      javax.inject.Provider<OverviewMenu> menuProvider,
      javax.inject.Provider<CoverRequestStore> shelfActivityProvider) {
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.catalogProvider = catalogProvider;
    this.settingsFragmentProvider = settingsFragmentProvider;
    this.menuProvider = menuProvider;
    this.shelfActivityProvider = shelfActivityProvider;
  }

  public static SettingsMenuItemFactory create(
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<DebugAwareApplication> appProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ShelfUpdateHandler> settingsFragmentProvider,
      javax.inject.Provider<OverviewMenu> menuProvider,
      javax.inject.Provider<CoverRequestStore> shelfActivityProvider) {
    return new SettingsMenuItemFactory(
        settingsProvider,
        appProvider,
        catalogProvider,
        settingsFragmentProvider,
        menuProvider,
        shelfActivityProvider);
  }

  public static HomeMenu newInstance(
      javax.inject.Provider<Settings> settingsProvider,
      javax.inject.Provider<DebugAwareApplication> appProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ShelfUpdateHandler> settingsFragmentProvider,
      javax.inject.Provider<OverviewMenu> menuProvider,
      javax.inject.Provider<CoverRequestStore> shelfActivityProvider) {
    // The argument order must stay aligned with HomeMenu's constructor parameters; the field names
    // do not indicate the types, so follow each provider's declared generic type when changing the
    // wiring.
    return new HomeMenu(
        settingsProvider.get(),
        appProvider.get(),
        catalogProvider.get(),
        settingsFragmentProvider.get(),
        menuProvider.get(),
        shelfActivityProvider.get());
  }

  @Override
  public HomeMenu get() {
    // Passes the stored providers rather than resolved values, so resolution happens inside
    // newInstance on every get.
    return newInstance(
        settingsProvider,
        appProvider,
        catalogProvider,
        settingsFragmentProvider,
        menuProvider,
        shelfActivityProvider);
  }
}
