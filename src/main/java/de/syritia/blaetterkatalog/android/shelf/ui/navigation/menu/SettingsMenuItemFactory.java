package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.language.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestStore;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;

/**
 * Builds a HomeMenu from six providers; each get() call makes a new HomeMenu.
 */
public final class SettingsMenuItemFactory implements d.c.c_2<HomeMenu> {
  private final h.a.a_2<Settings> settingsProvider;

  private final h.a.a_2<DebugAwareApplication> appProvider;

  private final h.a.a_2<Localizer> catalogProvider;

  private final h.a.a_2<ShelfUpdateHandler> settingsFragmentProvider;

  private final h.a.a_2<OverviewMenu> menuProvider;

  private final h.a.a_2<CoverRequestStore> shelfActivityProvider;

  public SettingsMenuItemFactory(
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<DebugAwareApplication> appProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ShelfUpdateHandler> settingsFragmentProvider,
      h.a.a_2<OverviewMenu> menuProvider,
      h.a.a_2<CoverRequestStore> shelfActivityProvider) {
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.catalogProvider = catalogProvider;
    this.settingsFragmentProvider = settingsFragmentProvider;
    this.menuProvider = menuProvider;
    this.shelfActivityProvider = shelfActivityProvider;
  }

  public static SettingsMenuItemFactory create(
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<DebugAwareApplication> appProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ShelfUpdateHandler> settingsFragmentProvider,
      h.a.a_2<OverviewMenu> menuProvider,
      h.a.a_2<CoverRequestStore> shelfActivityProvider) {
    return new SettingsMenuItemFactory(
        settingsProvider,
        appProvider,
        catalogProvider,
        settingsFragmentProvider,
        menuProvider,
        shelfActivityProvider);
  }

  /**
   * Resolves every provider in this order and passes the results to HomeMenu's constructor in the
   * same order, so the parameter order here must match that constructor.
   */
  public static HomeMenu newInstance(
      h.a.a_2<Settings> settingsProvider,
      h.a.a_2<DebugAwareApplication> appProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ShelfUpdateHandler> settingsFragmentProvider,
      h.a.a_2<OverviewMenu> menuProvider,
      h.a.a_2<CoverRequestStore> shelfActivityProvider) {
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
    // Providers are resolved on each call rather than at construction, so dependencies are looked
    // up lazily and anew for every instance.
    return newInstance(
        settingsProvider,
        appProvider,
        catalogProvider,
        settingsFragmentProvider,
        menuProvider,
        shelfActivityProvider);
  }
}
