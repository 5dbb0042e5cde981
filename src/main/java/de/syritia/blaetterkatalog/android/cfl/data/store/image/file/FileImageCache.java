package de.syritia.blaetterkatalog.android.cfl.data.store.image.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.cfl.data.store.error.ImageNotFoundException;
import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.internal.Util;

/**
 * Implementation to access images and write new ones to a given directory.
 *
 */
public class FileImageCache implements BitmapCache {
    // base-directory, in which the images should be located
    final File directory;

    /**
     * All cached files live directly in this directory.
     */
    public FileImageCache(File directory) {
        this.directory = directory;
    }

    /**
     * Generates a file-obejct for the given item-id. Each file, that gets cached
     * will be saved as an PNG-file with the given item-id as file-name.
     * @param cacheId unique cache-id of the requested image
     * @return file-object reference of the stored file
     */
    File fileFor(String cacheId) {
        // The id becomes the file name as is, so an id containing path separators points into
        // subdirectories; for example "abc" maps to "abc.png".
        return new File(directory, cacheId + ".png");
    }

    public boolean hasImage(String cacheId) {
        // A null id never has an image, so get and loadFile report it as missing instead of
        // throwing.
        if (cacheId == null) {
            return false;
        }

        File file = fileFor(cacheId);
        // A directory carrying the same name does not count as a cached image.
        return file.exists() && file.isFile();
    }

    @Override
    public Single<Bitmap> get(final String cacheId) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(SingleEmitter<Bitmap> e) {
                if (hasImage(cacheId) == false) {
                    e.onError(new ImageNotFoundException(cacheId));
                    return;
                }

                try {
                    // BitmapFactory.decodeFile can return null for an unreadable file, and that
                    // null is passed to the emitter unchanged.
                    e.onSuccess(BitmapFactory.decodeFile(fileFor(cacheId).getAbsolutePath(), null));
                } catch (IllegalArgumentException exc) {
                    e.onError(new ImageNotFoundException(cacheId, exc));
                }
            }
        });
    }

    @Override
    public void put(String cacheId, Bitmap image) throws IOException {
        File file = fileFor(cacheId);
        // The file is created first so that a failed creation shows up as an IOException before
        // any write is attempted.
        if (!file.isFile()) {
            if (!file.createNewFile()) {
                throw new IOException("Image-File could not be created.");
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on it; an existing file is
            // overwritten.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);

        } finally {
            // The stream is closed even when compression throws.
            Util.closeQuietly(out);
        }
    }

    @Override
    public Single<File> loadFile(final String cacheId) {
        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> e) {
                if (hasImage(cacheId) == false) {
                    // Unlike get, a missing file is reported here as an IllegalArgumentException,
                    // not an ImageNotFoundException.
                    e.onError(new IllegalArgumentException("Not cache-file found for cache-id: '" + cacheId + "'."));
                } else {
                    e.onSuccess(fileFor(cacheId));
                }
            }
        });
    }
}
