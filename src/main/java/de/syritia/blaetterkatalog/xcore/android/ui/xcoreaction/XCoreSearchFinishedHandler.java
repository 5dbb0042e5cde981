/*
 * Receives the engine's SearchResult object as delivered to
 * XCoreDelegateListener.onSearchFinished, together with the listener's context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.SearchResult;

/**
 * Told when a search inside the catalog has finished.
 */
public interface XCoreSearchFinishedHandler {
    void handleSearchFinished(SearchResult result, Context context);
}
