/*
 * Dagger factory that builds a LocalizationUpdater from four providers. Each get() call asks every
 * provider for its current value and constructs a new updater. provideInstance does the same for
 * callers that hold the providers, and create only wraps them in a factory.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.content.Context;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

import java.io.File;

public final class LocalizationUpdaterFactory implements Factory<LocalizationUpdater> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<File> fileProvider;

  private final Provider<Localizer> callbackProvider;

  public LocalizationUpdaterFactory(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<File> fileProvider,
      Provider<Localizer> callbackProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.fileProvider = fileProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public LocalizationUpdater get() {
    return provideInstance(contextProvider, settingsProvider, fileProvider, callbackProvider);
  }

  public static LocalizationUpdaterFactory create(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<File> fileProvider,
      Provider<Localizer> callbackProvider) {
    return new LocalizationUpdaterFactory(
        contextProvider, settingsProvider, fileProvider, callbackProvider);
  }

  /**
   * Arguments go to the constructor in its order: context, settings, the directory to extract
   * into, then the Localizer that is notified after updates.
   */
  public static LocalizationUpdater provideInstance(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<File> fileProvider,
      Provider<Localizer> callbackProvider) {
    return new LocalizationUpdater(
        contextProvider.get(), settingsProvider.get(), fileProvider.get(), callbackProvider.get());
  }
}
