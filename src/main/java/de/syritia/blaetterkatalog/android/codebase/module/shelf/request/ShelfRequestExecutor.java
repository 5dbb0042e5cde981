package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

/**
 * Executes a ShelfRequest.
 */
public interface ShelfRequestExecutor {

    /**
     * Executes the given {@link ShelfRequest} asynchronously and fires {@link ShelfSearchListener} events.
     *  @param request  The {@link ShelfRequest} to execute.
     * @param listener A listener for search-events.
     * @param cachedVersion Whether the request is sent as a plain GET.
     */
    void load(ShelfRequest request, ShelfSearchListener listener, boolean cachedVersion);
}
