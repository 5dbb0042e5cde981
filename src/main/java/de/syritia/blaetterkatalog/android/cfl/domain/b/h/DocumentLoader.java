package de.syritia.blaetterkatalog.android.cfl.domain.b.h;

import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Document2;

import g.a.w;

/**
 * Loads a document by key as a single result.
 */
public interface DocumentLoader {

    w<Document2> load(String key);
}
