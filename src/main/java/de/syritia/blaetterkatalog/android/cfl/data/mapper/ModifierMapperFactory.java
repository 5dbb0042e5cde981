/*
 * Dagger factory without dependencies whose create returns a shared INSTANCE; each get returns a
 * new ModifierMapper, which holds no fields.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import dagger.internal.Factory;

public final class ModifierMapperFactory implements Factory<ModifierMapper> {
  private static final ModifierMapperFactory INSTANCE = new ModifierMapperFactory();

  @Override
  public ModifierMapper get() {
    return new ModifierMapper();
  }

  public static ModifierMapperFactory create() {
    return INSTANCE;
  }
}
