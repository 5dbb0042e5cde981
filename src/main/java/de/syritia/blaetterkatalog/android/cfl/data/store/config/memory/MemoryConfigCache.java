/*
 * Keeps catalog Documents in memory, keyed by the hash code of their cache-id string. put checks
 * its arguments before storing. get rejects a null or empty id first, then an unknown one, and
 * only then emits the stored Document; both failures come back as errors in the returned Single,
 * not as thrown exceptions.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.config.memory;

import android.util.SparseArray;

import de.syritia.blaetterkatalog.android.cfl.domain.c.a.Cache;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Simple Cache-implementation, that caches {@link Document}.
 * It is used to cache the loaded configuration of the catalog in memory.
 */
public class MemoryConfigCache implements Cache<Document> {
    // entries, referenced by the hash-code of their cache-id
    private final SparseArray<Document> entries;


    public MemoryConfigCache() {
        this.entries = new SparseArray<Document>();
    }

    /**
     * cacheId must be non-null, because its hashCode is taken without a check; get calls this only
     * after its own null check.
     */
    public boolean hasEntry(String cacheId) {
        return (this.entries.indexOfKey(cacheId.hashCode()) >= 0);
    }

    @Override
    public Single<Document> get(String cacheId) {
        if (StringUtils.isNullOrEmpty((CharSequence) cacheId)) {
            return Single.error(new IllegalArgumentException("cacheId must not be null or empty, when requesting from cache."));
        }

        if (hasEntry(cacheId) == false) {
            return Single.error(new IllegalArgumentException("No cached configuration found for entry '" + cacheId + "'."));
        }

        return Single.just(entries.get(cacheId.hashCode()));
    }

    @Override
    public void put(String cacheId, Document item) throws IOException {
        if (StringUtils.isNullOrEmpty((CharSequence) cacheId)) {
            throw new IOException("cacheId must not be null.");
        }

        if (item == null) {
            throw new IOException("ConfigurationItem to cache must not be null.");
        }

        // A second put with the same id replaces the earlier Document, so a later get returns the
        // newer one.
        entries.put(cacheId.hashCode(), item);
    }
}
