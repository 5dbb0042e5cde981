package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.content.Context;

import d.c.c_2;
import de.syritia.blaetterkatalog.android.codebase.app.model.language.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import h.a.a_2;

import java.io.File;

/**
 * Factory that builds a new LocalizationUpdater on each get, pulling every dependency from its
 * provider at that moment.
 */
public final class LocalizationUpdaterFactory implements c_2<LocalizationUpdater> {
  private final a_2<Context> contextProvider;

  private final a_2<Settings> settingsProvider;

  private final a_2<File> fileProvider;

  private final a_2<Localizer> callbackProvider;

  public LocalizationUpdaterFactory(
      a_2<Context> contextProvider,
      a_2<Settings> settingsProvider,
      a_2<File> fileProvider,
      a_2<Localizer> callbackProvider) {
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
      a_2<Context> contextProvider,
      a_2<Settings> settingsProvider,
      a_2<File> fileProvider,
      a_2<Localizer> callbackProvider) {
    return new LocalizationUpdaterFactory(
        contextProvider, settingsProvider, fileProvider, callbackProvider);
  }

  /**
   * Calls each provider once per instance, in argument order, and passes the results straight to
   * the constructor.
   */
  public static LocalizationUpdater provideInstance(
      a_2<Context> contextProvider,
      a_2<Settings> settingsProvider,
      a_2<File> fileProvider,
      a_2<Localizer> callbackProvider) {
    return new LocalizationUpdater(
        contextProvider.get(), settingsProvider.get(), fileProvider.get(), callbackProvider.get());
  }
}
