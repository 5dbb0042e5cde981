/*
 * Dagger factory for the settings dialog: get builds a new instance from the current bus and app
 * settings providers on each call, and the static newSettingsDialog builds one from values passed
 * in directly.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import javax.inject.Provider;

public final class SettingsDialog_Factory implements Factory<SettingsDialog> {
  private final Provider<Bus> busProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public SettingsDialog_Factory(Provider<Bus> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.busProvider = busProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  @Override
  public SettingsDialog get() {
    // Builds a fresh dialog on every call; sharing one needs a scoped binding around this factory.
    return new SettingsDialog(busProvider.get(), xCoreAppSettingsProvider.get());
  }

  public static SettingsDialog_Factory create(Provider<Bus> busProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new SettingsDialog_Factory(busProvider, xCoreAppSettingsProvider);
  }

  public static SettingsDialog newSettingsDialog(Bus bus, XCoreAppSettings xCoreAppSettings) {
    return new SettingsDialog(bus, xCoreAppSettings);
  }
}
