package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

/**
 * An interface for async shelf search events.
 */
public interface ShelfSearchListener {

    /**
     * Called when a search operation has been successful.
     * @param result The {@link SearchResult} wrapping one or multiple {@link SearchItem}.
     */
    void onResult(SearchResult result);

    /**
     * Called when a search operation has failed.
     * @param request The initial {@link ShelfRequest} that has failed.
     * @param cause The cause for the error event.
     * @param errorCode The response status code, or 0 if there was no response
     */
    void onError(ShelfRequest request, Throwable cause, int errorCode);
}
