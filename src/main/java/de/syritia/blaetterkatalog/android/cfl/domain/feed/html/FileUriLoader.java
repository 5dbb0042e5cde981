package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.cache.ImageFileCache;

import g.a.e0.n;
import g.a.w;

import java.io.File;

public class FileUriLoader {
    private final ImageFileCache fileLoader;

    public FileUriLoader(final ImageFileCache fileLoader) {
        this.fileLoader = fileLoader;
    }

    public w<Uri> loadUri(final String url) {
        return fileLoader.loadFile(url).d(new n<File, Uri>() {
            @Override
            public Uri a(File file) throws Exception {
                return Uri.fromFile(file);
            }
        });
    }
}
