/*
 * Dagger member injector for ShareFragment. The constructor and create only store the five
 * providers. Nothing is fetched until injectMembers, which calls get on every provider for each
 * fragment it injects, so an unscoped binding can give each fragment its own instance. It fills
 * the DaggerFragment base member first, then the translator, settings, display configuration and
 * storage directory, in that order.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.File;

import javax.inject.Provider;

public final class ShareFragment_MembersInjector implements MembersInjector<ShareFragment> {
  /**
   * Supplies the injector that the DaggerFragment base class uses for the fragments this one
   * hosts.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

  /**
   * The File is whatever the component binds for this type. The injector does not check that it
   * exists or is a directory.
   */
  private final Provider<File> catalogStoragePlaceProvider;

  public ShareFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<File> catalogStoragePlaceProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.displayConfigurationProvider = displayConfigurationProvider;
    this.catalogStoragePlaceProvider = catalogStoragePlaceProvider;
  }

  public static MembersInjector<ShareFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<File> catalogStoragePlaceProvider) {
    // create is a static factory equivalent to the constructor. It also only keeps the providers.
    return new ShareFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider,
        xCoreAppSettingsProvider, displayConfigurationProvider, catalogStoragePlaceProvider);
  }

  @Override
  public void injectMembers(ShareFragment instance) {
    // The base class member goes through DaggerFragment_MembersInjector, so this injector covers
    // the whole class hierarchy in a single call.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectDisplayConfiguration(instance, displayConfigurationProvider.get());
    injectCatalogStoragePlace(instance, catalogStoragePlaceProvider.get());
  }

  /**
   * The static setters let a component assign one field without building an injector. Each is a
   * plain assignment with no null check.
   */
  public static void injectXCoreTranslator(ShareFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreAppSettings(ShareFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectDisplayConfiguration(ShareFragment instance, CatalogDisplayConfiguration displayConfiguration) {
    instance.displayConfiguration = displayConfiguration;
  }

  public static void injectCatalogStoragePlace(ShareFragment instance, File catalogStoragePlace) {
    instance.catalogStoragePlace = catalogStoragePlace;
  }
}
