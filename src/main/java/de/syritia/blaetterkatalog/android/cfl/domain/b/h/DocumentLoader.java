package de.syritia.blaetterkatalog.android.cfl.domain.b.h;

import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Document2;

import io.reactivex.Single;

/**
 * Loads a document by key as a single result.
 */
public interface DocumentLoader {

    Single<Document2> load(String key);
}
