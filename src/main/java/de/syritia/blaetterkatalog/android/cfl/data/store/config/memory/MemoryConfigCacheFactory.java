/*
 * Dagger factory that hands out MemoryConfigCache instances.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.config.memory;

import dagger.internal.Factory;

public final class MemoryConfigCacheFactory implements Factory<MemoryConfigCache> {
  private static final MemoryConfigCacheFactory INSTANCE = new MemoryConfigCacheFactory();

  /**
   * Each call returns a new, empty cache; only the factory itself is a shared singleton.
   */
  @Override
  public MemoryConfigCache get() {
    return new MemoryConfigCache();
  }

  public static MemoryConfigCacheFactory create() {
    return INSTANCE;
  }

}
