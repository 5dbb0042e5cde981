/*
 * Parcelable contract for a search answer that exposes its list of hit items. ERROR_RESULT is one
 * shared constant built with the default SearchResultImpl constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.SearchResultImpl;

import java.util.List;

/**
 * The answer of a global search: the catalogs with hits ({@link SearchItem}), as
 * {@link ShelfSearchListener#onResult} receives it.
 */
public interface SearchResult extends Parcelable {

    /** Handed to the listener when the answer could not be read: no catalogs. */
    SearchResult ERROR_RESULT = new SearchResultImpl();

    List<SearchItem> getItems();
}
