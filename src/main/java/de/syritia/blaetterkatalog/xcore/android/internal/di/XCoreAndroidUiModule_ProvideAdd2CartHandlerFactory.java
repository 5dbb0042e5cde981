/*
 * Supplies an Add2CartHandler to the dependency graph by taking an XCoreDataBundle from its
 * provider and passing it to XCoreAndroidUiModule.provideAdd2CartHandler. get() hands off to the
 * static provideInstance, which resolves the bundle and passes it to proxyProvideAdd2CartHandler.
 * That proxy turns a null result into a NullPointerException carrying the non-@Nullable message.
 * Nothing is cached here, so every get() call runs the module method again.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideAdd2CartHandler(de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory implements Factory<Add2CartHandler> {
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  public XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory(Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public Add2CartHandler get() {
    return provideInstance(xCoreDataBundleProvider);
  }

  public static Add2CartHandler provideInstance(Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    // The bundle is fetched from its provider only when a handler is requested, not when the
    // factory is built.
    return proxyProvideAdd2CartHandler(xCoreDataBundleProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory create(Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory(xCoreDataBundleProvider);
  }

  public static Add2CartHandler proxyProvideAdd2CartHandler(XCoreDataBundle xCoreDataBundle) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideAdd2CartHandler(xCoreDataBundle),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
