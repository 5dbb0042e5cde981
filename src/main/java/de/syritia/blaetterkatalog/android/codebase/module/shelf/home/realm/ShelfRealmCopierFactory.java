/*
 * Dagger factory with one shared instance of itself; every get call builds a new ShelfRealmCopier
 * through create, which takes no dependencies.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import dagger.internal.Factory;

public final class ShelfRealmCopierFactory implements Factory<ShelfRealmCopier> {

    private static final ShelfRealmCopierFactory INSTANCE = new ShelfRealmCopierFactory();

    public static ShelfRealmCopierFactory getInstance() {
        return INSTANCE;
    }

    public static ShelfRealmCopier create() {
        return new ShelfRealmCopier();
    }

    @Override
    public ShelfRealmCopier get() {
        return create();
    }
}
