/*
 * Dagger-style factory for the Translator. Each get pulls a fresh Localizer from the provider and
 * hands it to AppModule.provideCatalogAccess, and the static methods allow the same path without a
 * factory instance.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import javax.inject.Provider;

public final class LanguageRepositoryFactory implements Factory<Translator> {
  private final Provider<Localizer> localizerProvider;

  public LanguageRepositoryFactory(Provider<Localizer> localizerProvider) {
    this.localizerProvider = localizerProvider;
  }

  @Override public Translator get() {
    return provideFromProvider(localizerProvider);
  }

  public static LanguageRepositoryFactory create(Provider<Localizer> localizerProvider) {
    return new LanguageRepositoryFactory(localizerProvider);
  }

  public static Translator provideFromProvider(Provider<Localizer> localizerProvider) {
    return provideRepository(localizerProvider.get());
  }

  public static Translator provideRepository(Localizer localizerImpl) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(AppModule.provideCatalogAccess(localizerImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
