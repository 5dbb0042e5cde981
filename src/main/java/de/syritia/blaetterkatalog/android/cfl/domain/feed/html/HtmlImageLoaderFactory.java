/*
 * Dagger factory for HtmlImageLoader. get builds a new loader from the provider's BitmapLoader on
 * each call, while provideHtmlImageLoader builds one from a loader already at hand; both use the
 * package-private constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HtmlImageLoaderFactory implements Factory<HtmlImageLoader> {
    private final Provider<BitmapLoader> loaderProvider;

    public HtmlImageLoaderFactory(Provider<BitmapLoader> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public HtmlImageLoader get() {
        return new HtmlImageLoader(loaderProvider.get());
    }

    public static HtmlImageLoaderFactory create(Provider<BitmapLoader> loaderProvider) {
        return new HtmlImageLoaderFactory(loaderProvider);
    }

    public static HtmlImageLoader provideHtmlImageLoader(BitmapLoader loader) {
        return new HtmlImageLoader(loader);
    }
}
