/*
 * Contract for the object that performs search requests: doSearch starts one from a ready URL and
 * can append to earlier results, and cancelSearch stops the running one.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

/**
 * Runs the catalog searches that the {@link SearchController} starts.
 */
public interface SearchQueryProcessor {
    /**
     * @param query  the query as typed
     * @param url    the catalog's search URL with the query filled in
     * @param append whether the result is added to the previous one
     */
    void doSearch(String query, String url, boolean append);

    void cancelSearch();
}
