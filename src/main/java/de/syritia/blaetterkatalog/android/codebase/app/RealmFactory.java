package de.syritia.blaetterkatalog.android.codebase.app;

import d.c.Factory;
import d.c.Preconditions;
import io.realm.c1;

/**
 * Stateless singleton factory for the Realm migration object.
 */
public final class RealmFactory implements Factory<c1> {
  private static final RealmFactory INSTANCE = new RealmFactory();

  @Override
  public c1 get() {
    return provideRealm();
  }

  public static RealmFactory create() {
    return INSTANCE;
  }

  public static c1 provideRealm() {
    return checkedRealm();
  }

  /**
   * A fresh DummyRealmMigration is created on every call.
   */
  public static c1 checkedRealm() {
    return Preconditions.checkNotNull(AppModule.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
