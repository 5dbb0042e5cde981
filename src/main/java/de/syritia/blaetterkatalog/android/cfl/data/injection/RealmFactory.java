/*
 * Dagger factory for RealmConfiguration with no dependencies, so create hands out the one shared
 * INSTANCE while each get call defers to DataModule.createRealm.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RealmFactory implements Factory<RealmConfiguration> {
  private static final RealmFactory INSTANCE = new RealmFactory();

  @Override
  public RealmConfiguration get() {
    // Throws NullPointerException with the message below if createRealm returns null.
    return Preconditions.checkNotNull(
        DataModule.createRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RealmFactory create() {
    return INSTANCE;
  }

  /** Proxies {@link DataModule#createRealm()}. */
  public static RealmConfiguration proxyCreateRealm() {
    // Each call creates a new RealmConfiguration, and a null result throws.
    return Preconditions.checkNotNull(
        DataModule.createRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
