/*
 * Resolves a URL to its file in the image cache and maps that File to a file-scheme Uri with
 * Uri.fromFile, so callers get a local Uri instead of a File.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;

public class FileUriLoader {
    private final ImageFileCache fileLoader;

    public FileUriLoader(final ImageFileCache fileLoader) {
        this.fileLoader = fileLoader;
    }

    public Single<Uri> loadUri(final String url) {
        return fileLoader.getImageFile(url).map(new Function<File, Uri>() {
            @Override
            public Uri apply(File file) throws Exception {
                return Uri.fromFile(file);
            }
        });
    }
}
