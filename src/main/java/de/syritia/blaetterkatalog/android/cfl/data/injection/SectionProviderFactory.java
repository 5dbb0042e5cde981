package de.syritia.blaetterkatalog.android.cfl.data.injection;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that binds ImageFileCache to a ImageRepository.
 */
public final class SectionProviderFactory implements Factory<ImageFileCache> {
  private final Provider<ImageRepository> providerProvider;

  public SectionProviderFactory(Provider<ImageRepository> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ImageFileCache get() {
    // provideImageFileCache's return value is discarded, so this method returns the same
    // ImageRepository it received from the provider.
    ImageRepository cache = providerProvider.get();
    DataModule.provideImageFileCache(cache);
    return Preconditions.checkNotNull(
        cache, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SectionProviderFactory create(Provider<ImageRepository> providerProvider) {
    return new SectionProviderFactory(providerProvider);
  }
}
