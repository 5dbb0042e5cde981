/*
 * Generic store: put may throw IOException, while get delivers the cached object through a Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.c.a;

import io.reactivex.Single;

import java.io.IOException;

public interface Cache<CACHED_OBJECT> {

    void put(String link, CACHED_OBJECT file) throws IOException;

    Single<CACHED_OBJECT> get(String url);

}
