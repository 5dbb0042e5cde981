/*
 * Dagger factory that builds an ImageRepository from a Picasso provider and a BitmapCache
 * provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;

import javax.inject.Provider;

public final class ImageRepositoryFactory implements Factory<ImageRepository> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<BitmapCache> fileCacheProvider;

  public ImageRepositoryFactory(
      Provider<Picasso> picassoProvider, Provider<BitmapCache> fileCacheProvider) {
    this.picassoProvider = picassoProvider;
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override
  public ImageRepository get() {
    // Both providers are queried on every get. A null Picasso from the provider is passed on
    // unchanged, and ImageRepository then reports cancel as an error.
    return new ImageRepository(picassoProvider.get(), fileCacheProvider.get());
  }

  public static ImageRepositoryFactory create(
      Provider<Picasso> picassoProvider, Provider<BitmapCache> fileCacheProvider) {
    return new ImageRepositoryFactory(picassoProvider, fileCacheProvider);
  }
}
