/*
 * Loads the Bitmap for an RSS media image through BitmapLoader.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.MediaImage;
import io.reactivex.Single;

public class ImageUrlFetcher {

    private final BitmapLoader bitmapLoader;

    public ImageUrlFetcher(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }


    public Single<Bitmap> fetchImage(MediaImage images) {
        // A null image is reported as a Single error. The link is not checked here and goes
        // straight to loadBitmap together with the fixed value 800.
        if (images == null) {
            return Single.error(new IllegalArgumentException("Unable to fetch images from images: Images must not be null."));
        }

        return bitmapLoader.loadBitmap(images.getLink(), 800);
    }
}
