/*
 * Dagger factory creating a new SectionMapper on every get, with a DatasourceMapper pulled from
 * its provider each time, so the mapper chain is built fresh unless that provider is scoped.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SectionMapperFactory implements Factory<SectionMapper> {
  private final Provider<DatasourceMapper> datasourceMapperProvider;

  public SectionMapperFactory(Provider<DatasourceMapper> datasourceMapperProvider) {
    this.datasourceMapperProvider = datasourceMapperProvider;
  }

  @Override
  public SectionMapper get() {
    return new SectionMapper(datasourceMapperProvider.get());
  }

  public static SectionMapperFactory create(Provider<DatasourceMapper> datasourceMapperProvider) {
    return new SectionMapperFactory(datasourceMapperProvider);
  }
}
