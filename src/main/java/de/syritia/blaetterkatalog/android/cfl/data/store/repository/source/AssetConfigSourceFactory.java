/*
 * Dagger factory that builds AssetConfigSource objects from three injected providers: an Android
 * Context, a CatalogMapper and a MemoryConfigCache.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;

import javax.inject.Provider;

public final class AssetConfigSourceFactory implements Factory<AssetConfigSource> {
  private final Provider<Context> contextProvider;

  private final Provider<CatalogMapper> parserProvider;

  private final Provider<MemoryConfigCache> memoryCacheProvider;

  public AssetConfigSourceFactory(
      Provider<Context> contextProvider,
      Provider<CatalogMapper> parserProvider,
      Provider<MemoryConfigCache> memoryCacheProvider) {
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
    this.memoryCacheProvider = memoryCacheProvider;
  }

  @Override
  public AssetConfigSource get() {
    // All three providers are called on each get. The source stores every loaded Document in this
    // MemoryConfigCache, so a ConfigRepository lookup only finds it if the repository reads from
    // the same instance.
    return new AssetConfigSource(
        contextProvider.get(), parserProvider.get(), memoryCacheProvider.get());
  }

  public static AssetConfigSourceFactory create(
      Provider<Context> contextProvider,
      Provider<CatalogMapper> parserProvider,
      Provider<MemoryConfigCache> memoryCacheProvider) {
    // create only keeps the providers; nothing is fetched until get is called.
    return new AssetConfigSourceFactory(contextProvider, parserProvider, memoryCacheProvider);
  }
}
