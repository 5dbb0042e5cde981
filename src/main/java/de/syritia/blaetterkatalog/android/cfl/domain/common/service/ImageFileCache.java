package de.syritia.blaetterkatalog.android.cfl.domain.common.service;

import android.graphics.Bitmap;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

/**
 * Loads images by URL, keeping a copy of each on the file system.
 */
public interface ImageFileCache {

    /**
     * @param imageUrl URL of the image
     * @param maxWidth width to resize the image to, if greater than 0
     * @return the bitmap, from the file cache or else from the net
     */
    Single<Bitmap> getImage(String imageUrl, int maxWidth);

    /**
     * Cancels the running requests made with the given tag.
     */
    Completable cancel(Object tag);

    /**
     * @return the cached file of the unresized image of the given URL
     */
    Single<File> getImageFile(String imageUrl);
}
