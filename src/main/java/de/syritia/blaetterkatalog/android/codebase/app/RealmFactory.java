/*
 * Supplies a RealmMigration through one shared instance. AppModule.provideRealm constructs a new
 * DummyRealmMigration on each call, and checkNotNull guards the result.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.RealmMigration;

public final class RealmFactory implements Factory<RealmMigration> {
  private static final RealmFactory INSTANCE = new RealmFactory();

  @Override
  public RealmMigration get() {
    return provideRealm();
  }

  public static RealmFactory create() {
    return INSTANCE;
  }

  public static RealmMigration provideRealm() {
    return checkedRealm();
  }

  public static RealmMigration checkedRealm() {
    return Preconditions.checkNotNull(AppModule.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
