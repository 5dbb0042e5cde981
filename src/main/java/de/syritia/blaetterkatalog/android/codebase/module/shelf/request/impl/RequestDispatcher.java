/*
 * Routes each shelf request by location. Local requests go to the no-op executor, which never
 * calls the listener, and all others go to the HTTP executor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfSearchListener;

/**
 * A dispatcher that decides how shelf-requests are being loaded (from stream or local).
 */
public class RequestDispatcher implements ShelfRequestExecutor {

    @Override
    public void load(ShelfRequest request, ShelfSearchListener listener, boolean cachedVersion) {
        if (request.isLocal()) {
            new NoopRequestExecutor().load(request, listener, cachedVersion);
        } else {
            new HttpRequestExecutor().load(request, listener, cachedVersion);
        }
    }
}
