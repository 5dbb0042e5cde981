package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.cache.ImageFileCache;

import g.a.w;

public class BitmapLoader {
    private final ImageFileCache imageLoader;

    public BitmapLoader(final ImageFileCache imageLoader) {
        this.imageLoader = imageLoader;
    }

    public w<Bitmap> loadBitmap(final String url) {
        return this.loadBitmap(url, 800);
    }

    public w<Bitmap> loadBitmap(final String url, int maxWidth) {
        return imageLoader.loadBitmap(url, maxWidth);
    }

    public g.a.b_2 evict(Object tag) {
        return imageLoader.evict(tag);
    }
}
