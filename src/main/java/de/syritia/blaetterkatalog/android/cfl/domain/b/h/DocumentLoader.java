/*
 * Loads a Document for a key, delivered as a single-result Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b.h;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;

import io.reactivex.Single;

public interface DocumentLoader {

    Single<Document> load(String key);
}
