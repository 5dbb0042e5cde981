/*
 * Supplies the String used as the bookmark preferences id, taken from
 * XCoreAndroidUiModule.provideBookmarkPreferencesId. The factory needs no inputs, so create()
 * always returns the one shared INSTANCE. get() reaches the module method through provideInstance
 * and the proxy, and the proxy throws a NullPointerException on a null value.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideBookmarkPreferencesId() the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory implements Factory<String> {
  /**
   * The instance holds no state, so a single eagerly created object serves every caller.
   */
  private static final XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory INSTANCE = new XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory();

  @Override
  public String get() {
    return provideInstance();
  }

  public static XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory create() {
    return INSTANCE;
  }

  public static String provideInstance() {
    return proxyProvideBookmarkPreferencesId();
  }

  public static String proxyProvideBookmarkPreferencesId() {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideBookmarkPreferencesId(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
