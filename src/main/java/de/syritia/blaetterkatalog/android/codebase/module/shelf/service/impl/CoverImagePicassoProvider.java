/*
 * Supplies the Picasso instance used to load shelf cover images, downloading through an OkHttp
 * client that carries the injected caching interceptor. The client and downloader are built once
 * in the constructor. Picasso itself is built on the first getPicasso call, and that same instance
 * is returned afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CacheInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageCache;

public final class CoverImagePicassoProvider implements CoverImageCache {
  private final Context context;

  private final CacheInterceptor cachingInterceptor;

  private final OkHttpClient httpClient;

  private final OkHttp3Downloader downloader;

  private Picasso picasso;

  public CoverImagePicassoProvider(
      Context context,
      CacheInterceptor appendCachingHeaderInterceptor) {
    this.context = context;
    this.cachingInterceptor = appendCachingHeaderInterceptor;
    // The named client from HttpClientHolder is extended through newBuilder, so the interceptor is
    // added only to the new client. As a network interceptor it runs on responses fetched from the
    // network, not on responses served from the cache.
    this.httpClient = HttpClientHolder.INSTANCE.createClient("clientForCoverImageCache")
            .newBuilder()
            .addNetworkInterceptor(cachingInterceptor)
            .build();
    downloader = new OkHttp3Downloader(httpClient);

  }

  @Override
  public Picasso getPicasso() {
    // Built lazily on first use from the context and the downloader set in the constructor, then
    // kept for every later call.
    if (picasso == null) {
      Picasso.Builder builder = new Picasso.Builder(context);
      builder.downloader(downloader);
      picasso = builder.build();
    }
    return picasso;
  }

  @Override
  public void clear() {
    // nothing to clear
  }
}
