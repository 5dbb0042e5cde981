/*
 * Holds a single ShelfPredicate given at construction and hands it out unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfHolder {
    private final ShelfPredicate delegate;

    public ShelfHolder(ShelfPredicate delegate) {
        this.delegate = delegate;
    }

    public ShelfPredicate getDelegate() {
        return delegate;
    }
}
