package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;

import io.reactivex.Single;

/**
 * Implementation of an image-source, that tries to fetch a cached image from the filesystem.
 *
 */
public class CachedImageSource {
    // reference to a cache, used for loading a file
    private final BitmapCache fileCache;

    public CachedImageSource(BitmapCache fileCache) {
        this.fileCache = fileCache;
    }

    /**
     * Tries to fetch a file, that identifies itself with the cache-name built
     * from the given URL and width.
     * @param url URL of an image that gets cached under the images path-name.
     * @param width width the image was requested with
     * @return {@link Bitmap} either the content of the file is emitted, or any exception that happened during the process is emitted
     */
    public Single<Bitmap> getCachedImage(String url, int width) {
        // The cache name depends on the width, so the same URL requested at different widths is
        // cached separately.
        return fileCache.get(BitmapCache.FileNames.fileNameFor(url, width));
    }
}
