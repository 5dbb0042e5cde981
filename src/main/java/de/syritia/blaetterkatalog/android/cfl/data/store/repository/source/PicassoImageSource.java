package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.cfl.data.store.error.ImageLoadException;
import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Implementation of an image-source, that loads an image from its URL using picasso.
 *
 */
public class PicassoImageSource {
    final Picasso picasso;
    final BitmapCache fileCache;

    public PicassoImageSource(Picasso picasso, BitmapCache fileCache) {
        this.picasso = picasso;
        this.fileCache = fileCache;
    }

    /**
     * Tries to load an image from the given URL. If successful, it is saved to the
     * filesystem and emitted afterwards. Otherwise an error with the cause is emitted.
     * @param url Fully qualified URL to the image, that should be requested.
     * @param width width to resize the image to, if greater than 0
     * @return Single-Observer, that emits a {@link Bitmap}
     */
    public Single<Bitmap> loadImage(final String url, final int width) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> e) throws Exception {
                if (picasso == null) {
                    e.onError(new ImageLoadException("Could not download overview-image: 'picasso instance is invalid'."));
                    return;
                }

                if (url == null || url.isEmpty()) {
                    e.onError(new ImageLoadException("Could not download overview-image: 'URL should not be null.'"));
                    return;
                }

                try {
                    RequestCreator creator = picasso.load(url);
                    // A width of 0 or less keeps the original size; otherwise the image is resized
                    // to this width with the height left at 0.
                    if (width > 0) {
                        creator.resize(width, 0);
                        creator.onlyScaleDown();
                    }
                    // The URL serves as the request tag, which lets cancel(tag) in ImageRepository
                    // stop the request when given the same URL.
                    creator.tag(url);
                    // get() loads synchronously and blocks the subscribing thread.
                    e.onSuccess(creator.get());
                } catch (Exception exc) {
                    e.onError(new ImageLoadException("HTTP-Request for image failed.", exc));
                }
            }

        }).doOnSuccess(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // The name is built from the same url and width that CachedImageSource uses, so a
                // later lookup finds this file; a failed write turns the whole result into an
                // error.
                fileCache.put(BitmapCache.FileNames.fileNameFor(url, width), bitmap);
            }
        });

    }

}
