/*
 * Dagger factory that builds a ConfigRepository from providers of its asset source and its memory
 * cache, and queries both providers again on each get call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.AssetConfigSource;

import javax.inject.Provider;

public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final Provider<AssetConfigSource> assetSourceProvider;

  private final Provider<MemoryConfigCache> memoryCacheProvider;

  public ConfigRepositoryFactory(
      Provider<AssetConfigSource> assetSourceProvider,
      Provider<MemoryConfigCache> memoryCacheProvider) {
    this.assetSourceProvider = assetSourceProvider;
    this.memoryCacheProvider = memoryCacheProvider;
  }

  @Override
  public ConfigRepository get() {
    // Argument order follows the ConfigRepository constructor: asset source first, memory cache
    // second. These are separate provider calls, so whether the repository and its asset source
    // share one MemoryConfigCache is up to the providers.
    return new ConfigRepository(assetSourceProvider.get(), memoryCacheProvider.get());
  }

  public static ConfigRepositoryFactory create(
      Provider<AssetConfigSource> assetSourceProvider,
      Provider<MemoryConfigCache> memoryCacheProvider) {
    return new ConfigRepositoryFactory(assetSourceProvider, memoryCacheProvider);
  }
}
