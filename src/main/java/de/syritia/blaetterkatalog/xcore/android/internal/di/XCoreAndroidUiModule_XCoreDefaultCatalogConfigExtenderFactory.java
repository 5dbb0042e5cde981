/*
 * Supplies a Set of XCoreCatalogConfigExtender built by
 * XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender from three inputs: the default extender,
 * the app settings and the data bundle. get() hands off to the static provideInstance, which
 * resolves all three providers and passes the values to the proxy. The proxy throws a
 * NullPointerException if the module returns a null Set. The factory keeps only the three
 * providers and no result, so every get() call resolves them again and builds a new return value
 * from the module method. What the Set contains is decided entirely by the module method, not
 * here.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import javax.inject.Provider;

import java.util.Set;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#xCoreDefaultCatalogConfigExtender(de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender, de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings, de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory implements Factory<Set<XCoreCatalogConfigExtender>> {
  /**
   * This provider supplies the default extender, which is passed to the module as its first
   * argument.
   */
  private final Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider;

  /**
   * This provider supplies the app settings, the second argument to the module method.
   */
  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  /**
   * This provider supplies the data bundle, the third argument to the module method.
   */
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  /**
   * The three providers are stored as given, and none of them is called until get() or
   * provideInstance runs.
   */
  public XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(
      Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.xCoreDefaultCatalogConfigExtenderProvider = xCoreDefaultCatalogConfigExtenderProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public Set<XCoreCatalogConfigExtender> get() {
    return provideInstance(xCoreDefaultCatalogConfigExtenderProvider, xCoreAppSettingsProvider, xCoreDataBundleProvider);
  }

  public static Set<XCoreCatalogConfigExtender> provideInstance(Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider, Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    // Java evaluates arguments from left to right, so the providers are called in this order:
    // extender, then settings, then bundle. If the default extender's provider throws, the other
    // two are never resolved.
    return proxyXCoreDefaultCatalogConfigExtender(xCoreDefaultCatalogConfigExtenderProvider.get(), xCoreAppSettingsProvider.get(), xCoreDataBundleProvider.get());
  }

  /**
   * Each call returns a new factory, unlike the input-free factories that reuse one shared
   * instance.
   */
  public static XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory create(Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider, Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(xCoreDefaultCatalogConfigExtenderProvider, xCoreAppSettingsProvider, xCoreDataBundleProvider);
  }

  public static Set<XCoreCatalogConfigExtender> proxyXCoreDefaultCatalogConfigExtender(XCoreDefaultCatalogConfigExtender spDefaultCatalogConfigExtender, XCoreAppSettings appSettings, XCoreDataBundle xCoreDataBundle) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender(spDefaultCatalogConfigExtender, appSettings, xCoreDataBundle),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
