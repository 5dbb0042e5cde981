/*
 * Dagger factory that builds a new BitmapLoader on every get and asks the provider for the
 * ImageFileCache each time; create is the static way to wire it with a provider.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;
import javax.inject.Provider;

public final class BitmapLoaderFactory implements Factory<BitmapLoader> {
    private final Provider<ImageFileCache> cacheProvider;

    public BitmapLoaderFactory(Provider<ImageFileCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public BitmapLoader get() {
        return new BitmapLoader(cacheProvider.get());
    }

    public static BitmapLoaderFactory create(Provider<ImageFileCache> cacheProvider) {
        return new BitmapLoaderFactory(cacheProvider);
    }
}
