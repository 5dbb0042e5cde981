/*
 * Loads images through the injected image cache: loadBitmap returns a Single of the Bitmap, with
 * 800 as the default maxWidth, and evict passes a tag on to the cache's cancel.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;

import io.reactivex.Single;

public class BitmapLoader {
    private final ImageFileCache imageLoader;

    public BitmapLoader(final ImageFileCache imageLoader) {
        this.imageLoader = imageLoader;
    }

    public Single<Bitmap> loadBitmap(final String url) {
        return this.loadBitmap(url, 800);
    }

    public Single<Bitmap> loadBitmap(final String url, int maxWidth) {
        return imageLoader.getImage(url, maxWidth);
    }

    public io.reactivex.Completable evict(Object tag) {
        return imageLoader.cancel(tag);
    }
}
