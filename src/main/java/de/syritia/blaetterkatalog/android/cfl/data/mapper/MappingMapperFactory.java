/*
 * Dagger factory with no dependencies: create returns the one shared INSTANCE, and each get builds
 * a new MappingMapper, which has no fields.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class MappingMapperFactory implements Factory<MappingMapper> {
  private static final MappingMapperFactory INSTANCE = new MappingMapperFactory();

  @Override
  public MappingMapper get() {
    return new MappingMapper();
  }

  public static MappingMapperFactory create() {
    return INSTANCE;
  }
}
