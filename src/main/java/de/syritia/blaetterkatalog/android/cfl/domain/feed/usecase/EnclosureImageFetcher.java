/*
 * Checks an RSS enclosure and, when it describes an image, loads it as a Bitmap through
 * BitmapLoader.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Enclosure;
import io.reactivex.Single;

public class EnclosureImageFetcher {

    private final BitmapLoader bitmapLoader;

    public EnclosureImageFetcher(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Single<Bitmap> fetchEnclosureImage(Enclosure enclosure) {
        // Every check reports its failure as a Single error instead of throwing, so callers see
        // all problems through onError. The checks run in order: null enclosure, empty URL, empty
        // type, non-image type; the first failing check decides the message.
        final String missingEnclosureError = "Unable to fetch images from enclosure: ";
        if (enclosure == null) {
            return Single.error(new IllegalArgumentException(missingEnclosureError + "Enclosure must not be null."));
        } else if (StringUtils.isEmpty(enclosure.getUrl())) {
            return Single.error(new IllegalArgumentException(missingEnclosureError + "Enclosure has no url set."));
        } else if (StringUtils.isEmpty(enclosure.getType())) {
            return Single.error(new IllegalArgumentException(missingEnclosureError + "Enclosure has no type defined."));
        } else if (!enclosure.getType().startsWith("image/")) {
            return Single.error(new IllegalArgumentException(missingEnclosureError + "Enclosure type is not of type image/**"));
        }

        return bitmapLoader.loadBitmap(enclosure.getUrl());
    }
}
