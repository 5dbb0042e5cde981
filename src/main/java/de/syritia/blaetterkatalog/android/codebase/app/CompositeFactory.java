/*
 * Builds a UrlResolver from a File, a Localizer and a Settings instance by passing them to
 * AppModule.createCatalogRepository and refusing a null result. Both get() and the static
 * provideInstance resolve the three providers in file, localizer, settings order on every call and
 * hand the values to provideChecked, so nothing is cached here. create only wraps the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompositeFactory
    implements Factory<de.syritia.blaetterkatalog.android.codebase.app.UrlResolver> {
  private final Provider<java.io.File> fileProvider;

  /**
   * Despite its name, this supplies the Localizer that becomes the second argument of
   * createCatalogRepository.
   */
  private final Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer>
      configProvider;

  private final Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings>
      settingsProvider;

  public CompositeFactory(
      Provider<java.io.File> fileProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer> configProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsProvider) {
    this.fileProvider = fileProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public de.syritia.blaetterkatalog.android.codebase.app.UrlResolver get() {
    // All three providers are queried again on each call; whether the same objects come back
    // depends on the providers.
    return provideChecked(fileProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static CompositeFactory create(
      Provider<java.io.File> fileProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer> configProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsProvider) {
    return new CompositeFactory(fileProvider, configProvider, settingsProvider);
  }

  /**
   * Static counterpart of get() for callers that hold the providers but no factory instance; it
   * gives the same result for the same provider outputs.
   */
  public static de.syritia.blaetterkatalog.android.codebase.app.UrlResolver provideInstance(
      Provider<java.io.File> fileProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer> configProvider,
      Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsProvider) {
    return provideChecked(fileProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static de.syritia.blaetterkatalog.android.codebase.app.UrlResolver provideChecked(
      java.io.File file,
      de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer configuration,
      de.syritia.blaetterkatalog.android.codebase.app.settings.Settings settings) {
    de.syritia.blaetterkatalog.android.codebase.app.UrlResolver result =
        AppModule.createCatalogRepository(file, configuration, settings);
    // Throws a NullPointerException with this message if createCatalogRepository returned null, so
    // the error surfaces here rather than at the injection site.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}
