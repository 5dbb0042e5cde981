package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.content.Context;

import java.io.File;

/**
 * Builds a CoverImageLoader from four providers. Every call to get() makes a new loader and reads
 * each provider again, so nothing is shared between calls.
 */
public final class CoverCacheFactory implements d.c.Factory<CoverImageLoader> {
  private final h.a.Provider<Context> contextProvider;

  private final h.a.Provider<CoverImageCache> configProvider;

  private final h.a.Provider<CoverRequestStore> storeProvider;

  private final h.a.Provider<File> fileProvider;

  public CoverCacheFactory(h.a.Provider<Context> contextProvider,
      h.a.Provider<CoverImageCache> configProvider, h.a.Provider<CoverRequestStore> storeProvider,
      h.a.Provider<File> fileProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public CoverImageLoader get() {
    return newInstance(contextProvider, configProvider, storeProvider, fileProvider);
  }

  public static CoverCacheFactory create(h.a.Provider<Context> contextProvider,
      h.a.Provider<CoverImageCache> configProvider, h.a.Provider<CoverRequestStore> storeProvider,
      h.a.Provider<File> fileProvider) {
    return new CoverCacheFactory(contextProvider, configProvider, storeProvider, fileProvider);
  }

  /**
   * Calls each provider once, in argument order, and passes the results straight to the
   * CoverImageLoader constructor.
   */
  public static CoverImageLoader newInstance(h.a.Provider<Context> contextProvider,
      h.a.Provider<CoverImageCache> configProvider, h.a.Provider<CoverRequestStore> storeProvider,
      h.a.Provider<File> fileProvider) {
    return new CoverImageLoader(contextProvider.get(), configProvider.get(), storeProvider.get(), fileProvider.get());
  }
}
