/*
 * Provides the Localizer by taking the CatalogConfiguration from its provider and returning it
 * through AppModule.asCatalogHolder, so the Localizer is the configuration object itself. Each get
 * asks the provider again, and a null configuration makes checkNotNull throw a
 * NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import javax.inject.Provider;

public final class CatalogFactory implements Factory<Localizer> {
  private final Provider<CatalogConfiguration> provider;

  public CatalogFactory(Provider<CatalogConfiguration> provider) {
    this.provider = provider;
  }

  @Override
  public Localizer get() {
    return provideCatalog(provider);
  }

  public static CatalogFactory create(Provider<CatalogConfiguration> provider) {
    return new CatalogFactory(provider);
  }

  public static Localizer provideCatalog(Provider<CatalogConfiguration> provider) {
    return checkedCatalog(provider.get());
  }

  public static Localizer checkedCatalog(CatalogConfiguration instance) {
    return Preconditions.checkNotNull(AppModule.asCatalogHolder(instance), "Cannot return null from a non-@Nullable @Provides method");
  }
}
