package de.syritia.blaetterkatalog.android.cfl.domain.a.c;

import de.syritia.blaetterkatalog.android.cfl.domain.a.a.AtomFeed2;

import de.syritia.blaetterkatalog.android.cfl.domain.a.a.AtomFeed;

import g.a.n;
import g.a.w;

import java.util.List;

/**
 * Catalog access as RxJava-style types: n for a stream of updates, w for a single result.
 */
public interface CatalogService {

    n<AtomFeed> observeCatalog(String identifier);

    w<AtomFeed> fetchCatalog(String identifier);

    /**
     * Returns all pages of the catalog identified by the given value as one list.
     */
    w<List<AtomFeed2>> fetchPages(String identifier);

    w<AtomFeed2> fetchPreview(String identifier);

    /**
     * Takes a full URL rather than a catalog identifier.
     */
    w<AtomFeed2> fetchPage(String url);
}
