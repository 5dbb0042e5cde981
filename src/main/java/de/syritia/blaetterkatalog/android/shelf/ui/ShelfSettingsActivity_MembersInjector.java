/*
 * Members injector for ShelfSettingsActivity. injectMembers takes one value from each of five
 * providers and assigns it to the matching package-visible field, in a fixed order. It works
 * through static per-field methods, which can also be used on their own. Values are fetched anew
 * on every call, and each field's name comes from the method body rather than the method name.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;
import dagger.MembersInjector;
import javax.inject.Provider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

public final class ShelfSettingsActivity_MembersInjector implements MembersInjector<ShelfSettingsActivity> {

  private final Provider<Localizer> localizerProvider;
  private final Provider<CatalogService> shelfServiceProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<ShelfRepository> shelfHomeProvider;
  private final Provider<Bus> busProvider;

  public ShelfSettingsActivity_MembersInjector(Provider<Localizer> localizerProvider,
      Provider<CatalogService> shelfServiceProvider, Provider<Settings> settingsProvider,
      Provider<ShelfRepository> shelfHomeProvider, Provider<Bus> busProvider) {
    this.localizerProvider = localizerProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.settingsProvider = settingsProvider;
    this.shelfHomeProvider = shelfHomeProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ShelfSettingsActivity instance) {
    // Each provider is read once per call, and the assignments are independent of each other.
    injectLocalization(instance, localizerProvider.get());
    injectShelfService(instance, shelfServiceProvider.get());
    injectAppSettings(instance, settingsProvider.get());
    // The ShelfRepository goes into the field named shelfHome.
    injectShelfSettingsStore(instance, shelfHomeProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Like the other static methods here, this is a plain assignment with no null check, so a null
   * value is stored as is.
   */
  public static void injectLocalization(ShelfSettingsActivity instance, Localizer localizer) {
    instance.localizer = localizer;
  }

  public static void injectShelfService(ShelfSettingsActivity instance,
      CatalogService shelfService) {
    instance.shelfService = shelfService;
  }

  public static void injectAppSettings(ShelfSettingsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectShelfSettingsStore(ShelfSettingsActivity instance, ShelfRepository shelfHome) {
    instance.shelfHome = shelfHome;
  }

  public static void injectBus(ShelfSettingsActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
