/*
 * Bitmap cache that can also hand out a cached image as a File, with a helper that derives a cache
 * file name from a URL and a rotation.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.c.a;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Single;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public interface BitmapCache extends Cache<Bitmap> {

    Single<File> loadFile(String url);

    class FileNames {
        public static String fileNameFor(String url, int rotation) {
            String fileName;
            try {
                fileName = StringUtils.digest(url);
            } catch (NoSuchAlgorithmException e) {
                // digest algorithm unavailable, use the plain encoding instead
                fileName = StringUtils.encode(url);
            }
            // A positive rotation is appended, so rotation 90 gives the digest plus "_90"; a
            // rotation of zero or below adds nothing.
            return fileName + (rotation > 0 ? "_" + String.valueOf(rotation) : "");
        }
    }
}
