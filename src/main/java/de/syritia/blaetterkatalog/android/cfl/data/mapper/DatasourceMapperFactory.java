/*
 * Dagger factory that creates a new DatasourceMapper on each get, wiring in a ModifierMapper taken
 * from its provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatasourceMapperFactory implements Factory<DatasourceMapper> {
  private final Provider<ModifierMapper> modifierMapperProvider;

  public DatasourceMapperFactory(Provider<ModifierMapper> modifierMapperProvider) {
    this.modifierMapperProvider = modifierMapperProvider;
  }

  @Override
  public DatasourceMapper get() {
    // A new mapper is built per call; nothing is cached here.
    return new DatasourceMapper(modifierMapperProvider.get());
  }

  public static DatasourceMapperFactory create(Provider<ModifierMapper> modifierMapperProvider) {
    return new DatasourceMapperFactory(modifierMapperProvider);
  }
}
