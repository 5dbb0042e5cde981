/*
 * Dagger factory that serves the BitmapCache binding with the FileImageCache obtained from its
 * provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import de.syritia.blaetterkatalog.android.cfl.data.store.image.file.FileImageCache;
import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DomainProviderFactory implements Factory<BitmapCache> {
  private final Provider<FileImageCache> providerProvider;

  public DomainProviderFactory(Provider<FileImageCache> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public BitmapCache get() {
    // get returns this FileImageCache itself, so each call yields whatever instance the provider
    // supplies; DataModule.provideBitmapCache is invoked with it first, and the null check applies
    // to the cache.
    FileImageCache cache = providerProvider.get();
    DataModule.provideBitmapCache(cache);
    return Preconditions.checkNotNull(
        cache, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DomainProviderFactory create(Provider<FileImageCache> providerProvider) {
    return new DomainProviderFactory(providerProvider);
  }
}
