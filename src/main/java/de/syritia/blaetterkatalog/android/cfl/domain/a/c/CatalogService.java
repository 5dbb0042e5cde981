package de.syritia.blaetterkatalog.android.cfl.domain.a.c;

import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;

import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeed;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Catalog access as RxJava types: Observable for a stream of updates, Single for a single result.
 */
public interface CatalogService {

    Observable<AtomFeed> observeCatalog(String identifier);

    Single<AtomFeed> fetchCatalog(String identifier);

    /**
     * Returns all pages of the catalog identified by the given value as one list.
     */
    Single<List<AtomFeedEntry>> fetchPages(String identifier);

    Single<AtomFeedEntry> fetchPreview(String identifier);

    /**
     * Takes a full URL rather than a catalog identifier.
     */
    Single<AtomFeedEntry> fetchPage(String url);
}
