/*
 * Supplies the catalog storage directory as a File, which
 * XCoreAndroidUiModule.provideCatalogStoragePlace derives from a base storage File. get() hands
 * off to provideInstance, which resolves the base directory from its provider and passes it to the
 * proxy. The proxy throws a NullPointerException if the derived File is null. The base directory
 * is looked up again on every get() call.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

/**
 * A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideCatalogStoragePlace(java.io.File) the @Module static method that introduces objects into the dependency graph}.
 */
public final class XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory implements Factory<File> {
  /**
   * This is the base directory that the catalog location is derived from, and it is resolved
   * lazily through the provider.
   */
  private final Provider<File> baseStoragePlaceProvider;

  public XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory(Provider<File> baseStoragePlaceProvider) {
    this.baseStoragePlaceProvider = baseStoragePlaceProvider;
  }

  @Override
  public File get() {
    return provideInstance(baseStoragePlaceProvider);
  }

  public static File provideInstance(Provider<File> baseStoragePlaceProvider) {
    return proxyProvideCatalogStoragePlace(baseStoragePlaceProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory create(Provider<File> baseStoragePlaceProvider) {
    return new XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory(baseStoragePlaceProvider);
  }

  /**
   * The base File is passed through as given, so any null handling of the base itself is left to
   * the module method.
   */
  public static File proxyProvideCatalogStoragePlace(File baseStoragePlace) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideCatalogStoragePlace(baseStoragePlace),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
