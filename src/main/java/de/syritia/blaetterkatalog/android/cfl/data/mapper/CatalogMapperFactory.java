/*
 * Dagger factory that builds a new CatalogMapper on every get, pulling a SectionMapper and a
 * MappingMapper from their providers each time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CatalogMapperFactory implements Factory<CatalogMapper> {
  private final Provider<SectionMapper> sectionMapperProvider;

  private final Provider<MappingMapper> mappingMapperProvider;

  public CatalogMapperFactory(
      Provider<SectionMapper> sectionMapperProvider,
      Provider<MappingMapper> mappingMapperProvider) {
    this.sectionMapperProvider = sectionMapperProvider;
    this.mappingMapperProvider = mappingMapperProvider;
  }

  @Override
  public CatalogMapper get() {
    // This factory keeps no instance; whether the mappers are shared depends on how the providers
    // are scoped.
    return new CatalogMapper(sectionMapperProvider.get(), mappingMapperProvider.get());
  }

  public static CatalogMapperFactory create(
      Provider<SectionMapper> sectionMapperProvider,
      Provider<MappingMapper> mappingMapperProvider) {
    return new CatalogMapperFactory(sectionMapperProvider, mappingMapperProvider);
  }
}
