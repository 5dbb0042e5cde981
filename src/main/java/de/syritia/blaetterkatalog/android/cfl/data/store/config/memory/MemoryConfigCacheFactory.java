package de.syritia.blaetterkatalog.android.cfl.data.store.config.memory;

import d.c.c_2;

public final class MemoryConfigCacheFactory implements c_2<MemoryConfigCache> {
  /**
   * The factory holds no state, so one shared instance is enough; each get() still creates a
   * separate, empty cache.
   */
  private static final MemoryConfigCacheFactory INSTANCE = new MemoryConfigCacheFactory();

  @Override
  public MemoryConfigCache get() {
    return new MemoryConfigCache();
  }

  public static MemoryConfigCacheFactory create() {
    // Repeated calls return the same factory.
    return INSTANCE;
  }

}
