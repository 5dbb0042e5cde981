/*
 * Builds a Retrofit client once and uses it to fetch an RSS feed from any full URL, parsing the
 * XML body with Simple XML into Rss. Each subscription to fetch sends a new request.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches an RSS 2.0 feed from its full URL and parses it into {@link Rss}.
 */
public class RssFeedFetcher {

    interface RssFeedApi {
        @GET
        Observable<Rss> queryFeed(@Url String url);
    }

    private final RssFeedApi api;

    /**
     * The non-strict converter skips feed elements that Rss does not map instead of failing the
     * parse; the plain call adapter runs the request on the subscribing thread.
     */
    public RssFeedFetcher() {
        // Every request names a full URL, so the base URL is only there because Retrofit requires one.
        this.api = new Retrofit.Builder()
                .baseUrl("http://ignore.me/")
                .client(HttpClientHolder.INSTANCE.getClient("cfl"))
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RssFeedApi.class);
    }

    public Observable<Rss> fetch(String url) {
        return api.queryFeed(url);
    }
}
