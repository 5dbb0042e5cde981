/*
 * Supplies CartHandler instances for injection. Each get() reads the current Context, settings and
 * translator from their providers and passes them to XCoreAndroidUiModule.cartHandler. The result
 * is checked, so a null handler throws instead of reaching the injection site.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_CartHandlerFactory implements Factory<CartHandler> {
  /**
   * The providers are read on every get() and never cached, so each call may receive new
   * dependency instances, depending on how they are scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> translatorProvider;

  public XCoreAndroidUiModule_CartHandlerFactory(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    this.contextProvider = contextProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.translatorProvider = translatorProvider;
  }

  @Override
  public CartHandler get() {
    return provideInstance(contextProvider, xCoreAppSettingsProvider, translatorProvider);
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static XCoreAndroidUiModule_CartHandlerFactory create(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    return new XCoreAndroidUiModule_CartHandlerFactory(contextProvider, xCoreAppSettingsProvider, translatorProvider);
  }

  /**
   * Static path that needs no factory instance; it resolves the three providers in argument order.
   */
  public static CartHandler provideInstance(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> translatorProvider) {
    return proxyCartHandler(contextProvider.get(), xCoreAppSettingsProvider.get(), translatorProvider.get());
  }

  public static CartHandler proxyCartHandler(Context context, XCoreAppSettings xCoreAppSettings,
      XCoreTranslator translator) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if cartHandler
    // returns null.
    return Preconditions.checkNotNull(XCoreAndroidUiModule.cartHandler(context, xCoreAppSettings, translator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
