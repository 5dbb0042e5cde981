/*
 * Supplies the String used as the bookmark preferences name, taken from
 * XCoreAndroidUiModule.provideBookmarkPreferencesName. The factory needs no inputs, so create()
 * always returns the one shared INSTANCE. get() reaches the module method through provideInstance
 * and the proxy, and the proxy throws a NullPointerException on a null value.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideBookmarkPreferencesName() the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory implements Factory<String> {
  /**
   * The instance holds no state, so a single eagerly created object serves every caller.
   */
  private static final XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory INSTANCE = new XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory();

  @Override
  public String get() {
    return provideInstance();
  }

  public static XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory create() {
    return INSTANCE;
  }

  public static String provideInstance() {
    return proxyProvideBookmarkPreferencesName();
  }

  public static String proxyProvideBookmarkPreferencesName() {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideBookmarkPreferencesName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
