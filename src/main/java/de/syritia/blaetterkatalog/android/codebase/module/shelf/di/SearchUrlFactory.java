/*
 * Supplies the ShelfRequestExecutor binding by calling SearchUrlModule.createUrlBuilder, which
 * returns a new RequestDispatcher, and rejecting a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;

/**
 * Provider for shelf url builder
 *
 */
public final class SearchUrlFactory implements Factory<ShelfRequestExecutor> {
    /**
     * The factory is stateless, so create() hands out this one shared instance.
     */
    private static final SearchUrlFactory INSTANCE = new SearchUrlFactory();

    public SearchUrlFactory() {
    }

    @Override
    public ShelfRequestExecutor get() {
        return proxyProvideUrlBuilder();
    }

    public static SearchUrlFactory create() {
        return INSTANCE;
    }

    public static ShelfRequestExecutor proxyProvideUrlBuilder() {
        return provideUrlBuilder();
    }

    /**
     * Each call builds a new RequestDispatcher, so get() never returns a cached executor.
     */
    public static ShelfRequestExecutor provideUrlBuilder() {
        ShelfRequestExecutor u = SearchUrlModule.createUrlBuilder();
        Preconditions.checkNotNull(
                u, "Cannot return null from a non-@Nullable @Provides method");
        return u;
    }
}
