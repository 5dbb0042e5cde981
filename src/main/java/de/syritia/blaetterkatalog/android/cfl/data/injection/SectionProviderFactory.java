package de.syritia.blaetterkatalog.android.cfl.data.injection;

import de.syritia.blaetterkatalog.android.cfl.data.repository.catalog.DefaultImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.file.ImageFileCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that binds ImageFileCache to a DefaultImageFileCache.
 */
public final class SectionProviderFactory implements Factory<ImageFileCache> {
  private final Provider<DefaultImageFileCache> providerProvider;

  public SectionProviderFactory(Provider<DefaultImageFileCache> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ImageFileCache get() {
    // provideImageFileCache's return value is discarded, so this method returns the same
    // DefaultImageFileCache it received from the provider.
    DefaultImageFileCache cache = providerProvider.get();
    DataModule.provideImageFileCache(cache);
    return Preconditions.checkNotNull(
        cache, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SectionProviderFactory create(Provider<DefaultImageFileCache> providerProvider) {
    return new SectionProviderFactory(providerProvider);
  }
}
