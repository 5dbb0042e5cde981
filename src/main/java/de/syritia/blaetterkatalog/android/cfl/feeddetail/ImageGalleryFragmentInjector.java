package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;

/**
 * Sets the bitmap loader before the view is created, since onViewCreated uses it.
 */
public final class ImageGalleryFragmentInjector implements d.a_2<ImageGalleryFragment> {
    public static void injectImageLoader(ImageGalleryFragment instance, BitmapLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
