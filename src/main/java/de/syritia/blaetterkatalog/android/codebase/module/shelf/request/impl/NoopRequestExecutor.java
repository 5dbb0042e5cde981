/*
 * Accepts a shelf request and does nothing with it: no network call is made, and the listener gets
 * neither onResult nor onError.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfSearchListener;

/**
 * No op instance of {@link ShelfRequestExecutor}.
 */
public class NoopRequestExecutor implements ShelfRequestExecutor {
    @Override
    public void load(ShelfRequest request, ShelfSearchListener listener, boolean cachedVersion) {

    }
}
