/*
 * A Dagger Factory that turns the LocalizationUpdater from its provider into an Orderable by
 * passing it to AppModule.asOrderableSection. get, provideInstance and provideChecked all end in
 * the same null check, so every path yields the same kind of result. Nothing is cached: each call
 * asks the provider again and calls asOrderableSection anew.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes a LocalizationUpdater as an Orderable through AppModule.asOrderableSection.
 */
public final class AppModule_AsOrderableSectionFactory implements Factory<Orderable> {
  private final Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater> provider;

  public AppModule_AsOrderableSectionFactory(Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater> provider) {
    this.provider = provider;
  }

  @Override
  public Orderable get() {
    // Each get asks the provider again, so whether the updater is shared depends on that
    // provider's scope.
    return provideChecked(provider.get());
  }

  public static AppModule_AsOrderableSectionFactory create(Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater> provider) {
    return new AppModule_AsOrderableSectionFactory(provider);
  }

  public static Orderable provideInstance(Provider<de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater> provider) {
    return provideChecked(provider.get());
  }
  
  /**
   * A null result from asOrderableSection fails here rather than reaching the injection site.
   */
  public static Orderable provideChecked(de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater appControl) {
    Orderable orderable = AppModule.asOrderableSection(appControl);
    return Preconditions.checkNotNull(orderable, "Cannot return null from a non-@Nullable @Provides method");
  }
}
