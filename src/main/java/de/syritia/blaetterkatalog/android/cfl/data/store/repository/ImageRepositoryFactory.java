package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import com.squareup.picasso.Picasso;

import d.c.c_2;

import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;

import h.a.a_2;

/**
 * Each get() call creates a new repository.
 */
public final class ImageRepositoryFactory implements c_2<ImageRepository> {
  private final a_2<Picasso> picassoProvider;

  private final a_2<BitmapCache> fileCacheProvider;

  public ImageRepositoryFactory(
      a_2<Picasso> picassoProvider, a_2<BitmapCache> fileCacheProvider) {
    this.picassoProvider = picassoProvider;
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override
  public ImageRepository get() {
    return new ImageRepository(picassoProvider.get(), fileCacheProvider.get());
  }

  public static ImageRepositoryFactory create(
      a_2<Picasso> picassoProvider, a_2<BitmapCache> fileCacheProvider) {
    return new ImageRepositoryFactory(picassoProvider, fileCacheProvider);
  }
}
