/*
 * Dagger factory that builds a CoverImageLoader from four providers: a Context, a CoverImageCache,
 * a CoverRequestStore and a File. The instance form keeps the providers and, on each get(), hands
 * them to the static newInstance. newInstance resolves each provider once and passes the four
 * values to the loader constructor in that order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.content.Context;

import java.io.File;

public final class CoverCacheFactory implements dagger.internal.Factory<CoverImageLoader> {
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the CoverImageCache that becomes the loader's second constructor argument.
   */
  private final javax.inject.Provider<CoverImageCache> configProvider;

  private final javax.inject.Provider<CoverRequestStore> storeProvider;

  private final javax.inject.Provider<File> fileProvider;

  public CoverCacheFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoverImageCache> configProvider, javax.inject.Provider<CoverRequestStore> storeProvider,
      javax.inject.Provider<File> fileProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public CoverImageLoader get() {
    // Builds a new loader on every call, because newInstance always uses `new`. Any sharing of the
    // context, cache, store or file depends on what the providers return.
    return newInstance(contextProvider, configProvider, storeProvider, fileProvider);
  }

  public static CoverCacheFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoverImageCache> configProvider, javax.inject.Provider<CoverRequestStore> storeProvider,
      javax.inject.Provider<File> fileProvider) {
    return new CoverCacheFactory(contextProvider, configProvider, storeProvider, fileProvider);
  }

  public static CoverImageLoader newInstance(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoverImageCache> configProvider, javax.inject.Provider<CoverRequestStore> storeProvider,
      javax.inject.Provider<File> fileProvider) {
    return new CoverImageLoader(contextProvider.get(), configProvider.get(), storeProvider.get(), fileProvider.get());
  }
}
