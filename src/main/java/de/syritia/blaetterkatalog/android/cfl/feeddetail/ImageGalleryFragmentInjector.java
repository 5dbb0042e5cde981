/*
 * Dagger members injector for ImageGalleryFragment. injectMembers takes a BitmapLoader from the
 * provider and writes it into the fragment's imageLoader field, which onViewCreated later uses to
 * load the picture.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;

public final class ImageGalleryFragmentInjector implements MembersInjector<ImageGalleryFragment> {
  private final Provider<BitmapLoader> imageLoaderProvider;

  public ImageGalleryFragmentInjector(Provider<BitmapLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<ImageGalleryFragment> create(Provider<BitmapLoader> imageLoaderProvider) {
    return new ImageGalleryFragmentInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(ImageGalleryFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

    /**
     * Assigns the field directly, which works because imageLoader is package-private and both
     * classes share a package.
     */
    public static void injectImageLoader(ImageGalleryFragment instance, BitmapLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
