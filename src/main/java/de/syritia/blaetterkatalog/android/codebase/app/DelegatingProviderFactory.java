/*
 * Exposes a StorageImpl under the Storage type by fetching it from the wrapped provider and
 * passing it through AppModule.asStorage. get() and provideInstance resolve the provider once per
 * call and hand the instance to provideChecked, which refuses a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DelegatingProviderFactory implements Factory<de.syritia.blaetterkatalog.android.codebase.app.storage.Storage> {
  /**
   * Source of the concrete storage; it is queried anew on every get() and provideInstance call.
   */
  private final Provider<de.syritia.blaetterkatalog.android.codebase.app.storage.StorageImpl> provider;

  public DelegatingProviderFactory(Provider<de.syritia.blaetterkatalog.android.codebase.app.storage.StorageImpl> provider) {
    this.provider = provider;
  }

  @Override
  public de.syritia.blaetterkatalog.android.codebase.app.storage.Storage get() {
    return provideChecked(provider.get());
  }

  public static DelegatingProviderFactory create(Provider<de.syritia.blaetterkatalog.android.codebase.app.storage.StorageImpl> provider) {
    return new DelegatingProviderFactory(provider);
  }

  public static de.syritia.blaetterkatalog.android.codebase.app.storage.Storage provideInstance(Provider<de.syritia.blaetterkatalog.android.codebase.app.storage.StorageImpl> provider) {
    return provideChecked(provider.get());
  }
  
  public static de.syritia.blaetterkatalog.android.codebase.app.storage.Storage provideChecked(de.syritia.blaetterkatalog.android.codebase.app.storage.StorageImpl storage) {
    de.syritia.blaetterkatalog.android.codebase.app.storage.Storage proxyStorage = AppModule.asStorage(storage);
    // Throws a NullPointerException with this message if asStorage returned null.
    return Preconditions.checkNotNull(proxyStorage, "Cannot return null from a non-@Nullable @Provides method");
  }
}
