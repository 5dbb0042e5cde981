/*
 * Dagger factory for CoverDownloader. On each get() it resolves a Boolean flag, Settings, a
 * SecurityService and an Otto Bus from four providers, in that order, and passes them to
 * ShelfProviders.provideShelfUi. The result must be non-null, or checkNotNull throws a
 * NullPointerException. create, provideInstance and provideShelfUi split building the factory,
 * resolving the providers and the final call into separate static steps.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverDownloader;
import security.client.android.core.auth.session.service.SecurityService;
import javax.inject.Provider;

public final class ShelfUiFactory implements Factory<CoverDownloader> {
  /**
   * The boxed Boolean is passed on as is, so a null from this provider reaches ShelfProviders
   * unchanged.
   */
  private final Provider<Boolean> flagProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<SecurityService> clientProvider;

  /**
   * Supplies the Otto Bus that is passed as the fourth argument.
   */
  private final Provider<Bus> preferencesProvider;

  public ShelfUiFactory(Provider<Boolean> flagProvider, Provider<Settings> settingsProvider,
      Provider<SecurityService> clientProvider, Provider<Bus> preferencesProvider) {
    this.flagProvider = flagProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static ShelfUiFactory create(Provider<Boolean> flagProvider,
      Provider<Settings> settingsProvider, Provider<SecurityService> clientProvider,
      Provider<Bus> preferencesProvider) {
    return new ShelfUiFactory(flagProvider, settingsProvider, clientProvider, preferencesProvider);
  }

  public static CoverDownloader provideInstance(Provider<Boolean> flagProvider,
      Provider<Settings> settingsProvider, Provider<SecurityService> clientProvider,
      Provider<Bus> preferencesProvider) {
    // Arguments are evaluated left to right, so the four providers are queried in declaration
    // order on every get(); the factory caches none of the values.
    return provideShelfUi(flagProvider.get(), settingsProvider.get(), clientProvider.get(), preferencesProvider.get());
  }

  public static CoverDownloader provideShelfUi(Boolean flag, Settings settings,
      SecurityService client, Bus preferences) {
    return Preconditions.checkNotNull(ShelfProviders.provideShelfUi(flag, settings, client, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CoverDownloader get() {
    return provideInstance(flagProvider, settingsProvider, clientProvider, preferencesProvider);
  }
}
