/*
 * Retrofit interface: each method takes a full URL through @Url, which replaces the base URL, and
 * returns a Call that runs only when executed or enqueued.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The article server: the summary of a catalog's articles and one article, both as JSON at full
 * URLs.
 */
public interface ArticleAPI {

    @GET
    Call<Summary> loadSummary(@Url String url);

    @GET
    Call<Article> loadArticle(@Url String url);
}
