/*
 * Factory that creates CatalogDisplayConfiguration through its no-argument constructor. create()
 * always returns one shared factory, while get() builds a new configuration on each call.
 */
package de.syritia.blaetterkatalog.xcore.android;

import dagger.internal.Factory;

public final class CatalogDisplayConfiguration_Factory implements Factory<CatalogDisplayConfiguration> {
  /**
   * The factory has no state, so one shared instance is enough.
   */
  private static final CatalogDisplayConfiguration_Factory INSTANCE = new CatalogDisplayConfiguration_Factory();

  @Override
  public CatalogDisplayConfiguration get() {
    return provideInstance();
  }

  public static CatalogDisplayConfiguration_Factory create() {
    return INSTANCE;
  }

  public static CatalogDisplayConfiguration provideInstance() {
    return new CatalogDisplayConfiguration();
  }

  public static CatalogDisplayConfiguration newCatalogDisplayConfiguration() {
    return new CatalogDisplayConfiguration();
  }
}
