package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import c.h.b.b_2;
import d.c.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import h.a.Provider;

import java.io.File;

/**
 * Creates a CatalogConfiguration from four providers, each queried once per get() call, so each
 * call yields a fresh configuration built from whatever the providers return at that moment.
 */
public final class ApplicationFactory implements Factory<CatalogConfiguration> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<File> fileProvider;

  private final Provider<b_2> eventBusProvider;

  public ApplicationFactory(Provider<Context> contextProvider, Provider<Settings> settingsProvider,
      Provider<File> fileProvider, Provider<b_2> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.fileProvider = fileProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public CatalogConfiguration get() {
    return newApplication(contextProvider, settingsProvider, fileProvider, eventBusProvider);
  }

  public static ApplicationFactory create(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<File> fileProvider,
      Provider<b_2> eventBusProvider) {
    return new ApplicationFactory(contextProvider, settingsProvider, fileProvider, eventBusProvider);
  }

  public static CatalogConfiguration newApplication(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<File> fileProvider,
      Provider<b_2> eventBusProvider) {
    // The arguments are fetched in constructor order: context, settings, files directory, event
    // bus.
    return new CatalogConfiguration(contextProvider.get(), settingsProvider.get(),
        fileProvider.get(), eventBusProvider.get());
  }
}
