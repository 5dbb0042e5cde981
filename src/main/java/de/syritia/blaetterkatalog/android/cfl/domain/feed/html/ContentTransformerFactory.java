/*
 * Stateless Dagger factory shared as one static instance; each get returns a new
 * ContentTransformer, which has no fields.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import dagger.internal.Factory;

public final class ContentTransformerFactory implements Factory<ContentTransformer> {
    private static final ContentTransformerFactory INSTANCE = new ContentTransformerFactory();

    public static ContentTransformerFactory getInstance() {
        return INSTANCE;
    }

    @Override public ContentTransformer get() {
        return new ContentTransformer();
    }
}
