package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.content.Context;

import d.c.c_2;

import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;

import h.a.a_2;

/**
 * Every get() call creates a new source.
 */
public final class AssetConfigSourceFactory implements c_2<AssetConfigSource> {
  private final a_2<Context> contextProvider;

  private final a_2<CatalogMapper> parserProvider;

  private final a_2<MemoryConfigCache> memoryCacheProvider;

  public AssetConfigSourceFactory(
      a_2<Context> contextProvider,
      a_2<CatalogMapper> parserProvider,
      a_2<MemoryConfigCache> memoryCacheProvider) {
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
    this.memoryCacheProvider = memoryCacheProvider;
  }

  @Override
  public AssetConfigSource get() {
    // Whether parsed configs are visible to ConfigRepository depends on memoryCacheProvider
    // returning the same cache instance there.
    return new AssetConfigSource(
        contextProvider.get(), parserProvider.get(), memoryCacheProvider.get());
  }

  public static AssetConfigSourceFactory create(
      a_2<Context> contextProvider,
      a_2<CatalogMapper> parserProvider,
      a_2<MemoryConfigCache> memoryCacheProvider) {
    return new AssetConfigSourceFactory(contextProvider, parserProvider, memoryCacheProvider);
  }
}
