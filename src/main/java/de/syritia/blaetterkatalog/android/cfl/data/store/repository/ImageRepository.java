package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CachedImageSource;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.PicassoImageSource;
import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

/**
 * Implementation of UseCase {@link ImageFileCache}, that first tries to request an image
 * from the filesystem. If it is not already present, the images gets request from an
 * image-server from the net.
 *
 */
public class ImageRepository implements ImageFileCache {
    // Picasso-reference, used to request a new image from the net, if no cached entry is found
    private final Picasso picasso;
    // cache used to store and load the images on the filesystem
    private final BitmapCache fileCache;

    public ImageRepository(Picasso picasso, BitmapCache fileCache) {
        this.picasso = picasso;
        this.fileCache = fileCache;
    }

    /**
     * Tries to request an image, that matches the given URL, from the filesystem or the internet.
     * If an image already exists for the given URL, the cached image is used. Otherwise a new image
     * gets requested from the given URL using picasso.
     *
     * @param imageUrl                URL of the image, that should be requested
     * @param maxWidth                width to resize the image to, if greater than 0
     * @return Rx-Observable, which emits the Bitmap or an {@link IllegalArgumentException}, if the given imageUrl is null or empty
     */
    @Override
    public Single<Bitmap> getImage(String imageUrl, int maxWidth) {
        // This is checked before the file cache is consulted, so no cache name is ever built for
        // an empty URL.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return Single.error(new IllegalArgumentException("URL for image request must not be null."));
        }

        // Any error from the file cache, including a missing file, falls back to a network load,
        // and the result of that load is written back into the cache.
        return new CachedImageSource(fileCache).getCachedImage(imageUrl, maxWidth)
                .onErrorResumeNext(new PicassoImageSource(picasso, fileCache).loadImage(imageUrl, maxWidth));
    }

    @Override
    public Completable cancel(Object tag) {
        // Cancellation is reported to the caller as a completed or failed Completable result, not as an
        // exception.
        if (this.picasso != null) {
            this.picasso.cancelTag(tag);
            return Completable.complete();
        }

        return Completable.error(new IllegalStateException("Can't cancel image-request. Picasso must not be null."));
    }

    @Override
    public Single<File> getImageFile(String imageUrl) {
        // Width 0 is the name used for requests without resizing, so only unresized images are
        // found here.
        return fileCache.loadFile(BitmapCache.FileNames.fileNameFor(imageUrl, 0));
    }
}
