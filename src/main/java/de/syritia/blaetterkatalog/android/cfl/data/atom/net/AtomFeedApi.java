package de.syritia.blaetterkatalog.android.cfl.data.atom.net;

import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeed;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * API to query a ATOM-Feed.
 */
public interface AtomFeedApi {

    /**
     * Queries the given URL for an ATOM-Feed.
     * @param url Complete URL to the ATOM-Feed
     * @return stream emitting the {@link AtomFeed}
     */
    @GET
    Observable<AtomFeed> queryFeed(@Url String url);

}
