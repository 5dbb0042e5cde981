/*
 * Supplies the constant name from AppModule.getStorageName through one shared instance that holds
 * no state. checkNotNull throws a NullPointerException with the given message if that value is
 * null.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BmStorageNameFactory implements Factory<String> {
  private static final BmStorageNameFactory INSTANCE = new BmStorageNameFactory();

  @Override
  public String get() {
    return provideBmStorageName();
  }

  public static BmStorageNameFactory create() {
    return INSTANCE;
  }

  public static String provideBmStorageName() {
    return checkedBmStorageName();
  }

  public static String checkedBmStorageName() {
    return Preconditions.checkNotNull(AppModule.getStorageName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
