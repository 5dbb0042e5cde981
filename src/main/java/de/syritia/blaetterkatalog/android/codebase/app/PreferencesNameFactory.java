/*
 * Supplies the constant name from AppModule.getPreferencesName through one shared instance that
 * holds no state. checkNotNull throws a NullPointerException with the given message if that value
 * is null.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesNameFactory implements Factory<String> {
  private static final PreferencesNameFactory INSTANCE = new PreferencesNameFactory();

  @Override
  public String get() {
    return providePreferencesName();
  }

  public static PreferencesNameFactory create() {
    return INSTANCE;
  }

  public static String providePreferencesName() {
    return checkedPreferencesName();
  }

  public static String checkedPreferencesName() {
    return Preconditions.checkNotNull(AppModule.getPreferencesName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
