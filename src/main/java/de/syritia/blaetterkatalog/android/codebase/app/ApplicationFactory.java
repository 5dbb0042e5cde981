/*
 * Builds a CatalogConfiguration from four providers: context, settings, a File and the event bus.
 * get delegates to the static newApplication, so both paths build the object the same way. Unlike
 * the other factories, this one makes no null check, because a constructor call cannot return
 * null.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

import java.io.File;

public final class ApplicationFactory implements Factory<CatalogConfiguration> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<File> fileProvider;

  private final Provider<Bus> eventBusProvider;

  public ApplicationFactory(Provider<Context> contextProvider, Provider<Settings> settingsProvider,
      Provider<File> fileProvider, Provider<Bus> eventBusProvider) {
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
      Provider<Bus> eventBusProvider) {
    return new ApplicationFactory(contextProvider, settingsProvider, fileProvider, eventBusProvider);
  }

  public static CatalogConfiguration newApplication(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<File> fileProvider,
      Provider<Bus> eventBusProvider) {
    // The providers are resolved here, in argument order, and not at construction, so each get
    // asks them again and builds a new CatalogConfiguration.
    return new CatalogConfiguration(contextProvider.get(), settingsProvider.get(),
        fileProvider.get(), eventBusProvider.get());
  }
}
