package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import d.c.c_2;

import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.AssetConfigSource;

import h.a.a_2;

/**
 * Every get() builds a new repository from whatever instances the providers return at that time.
 */
public final class ConfigRepositoryFactory implements c_2<ConfigRepository> {
  private final a_2<AssetConfigSource> assetSourceProvider;

  private final a_2<MemoryConfigCache> memoryCacheProvider;

  public ConfigRepositoryFactory(
      a_2<AssetConfigSource> assetSourceProvider,
      a_2<MemoryConfigCache> memoryCacheProvider) {
    this.assetSourceProvider = assetSourceProvider;
    this.memoryCacheProvider = memoryCacheProvider;
  }

  @Override
  public ConfigRepository get() {
    // Whether the memory cache is shared with the asset source depends on how the provider scopes
    // it.
    return new ConfigRepository(assetSourceProvider.get(), memoryCacheProvider.get());
  }

  public static ConfigRepositoryFactory create(
      a_2<AssetConfigSource> assetSourceProvider,
      a_2<MemoryConfigCache> memoryCacheProvider) {
    return new ConfigRepositoryFactory(assetSourceProvider, memoryCacheProvider);
  }
}
