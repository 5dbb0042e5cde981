package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.AssetConfigSource;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;

import io.reactivex.Single;

/**
 * Implementation of loading a new configuration for the internal cache.
 *
 */
public class ConfigRepository implements DocumentLoader {

    private final AssetConfigSource assetSource;
    private final MemoryConfigCache memoryCache;

    /**
     * The asset source writes into a memory cache of its own, so a hit here needs both to be the
     * same instance.
     */
    public ConfigRepository(AssetConfigSource assetSource, MemoryConfigCache memoryCache) {
        this.assetSource = assetSource;
        this.memoryCache = memoryCache;
    }

    /**
     * Returns the configuration from the memory-cache. If it is not cached yet,
     * it is loaded from the application-assets instead.
     * @param fromUrl name of the configuration, used as cache-id and as asset-file-name
     * @return Observer for getting the {@link Document} or an error, that happened during attempting to load the config
     */
    @Override
    public Single<Document> load(String fromUrl) {
        // The asset load is built eagerly as the fallback for any cache error, including an empty
        // id; on success AssetConfigSource fills the cache.
        return memoryCache.get(fromUrl)
                .onErrorResumeNext(assetSource.load(fromUrl));
    }

}
