/*
 * Dagger member injector for CatalogSettingsFragment. Each injectMembers call takes a fresh value
 * from the provider and writes it into the fragment's field through the static
 * injectXCoreAppSettings.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import javax.inject.Provider;

public final class CatalogSettingsFragment_MembersInjector implements MembersInjector<CatalogSettingsFragment> {
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public CatalogSettingsFragment_MembersInjector(
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  public static MembersInjector<CatalogSettingsFragment> create(
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new CatalogSettingsFragment_MembersInjector(xCoreAppSettingsProvider);
  }

  @Override
  public void injectMembers(CatalogSettingsFragment instance) {
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
  }

  public static void injectXCoreAppSettings(CatalogSettingsFragment instance, XCoreAppSettings xCoreAppSettings) {
    // This is a plain field write, so the field must be visible from this package. A null value is
    // stored as given.
    instance.xCoreAppSettings = xCoreAppSettings;
  }
}
