/*
 * Builds XCoreAppSettings for the dependency graph out of three providers: the data bundle, the
 * translator and the context. get() hands its providers to provideInstance, which asks each one
 * for its value in that order and passes the three values to the XCoreAppSettings constructor.
 * create() only wraps the providers, while newXCoreAppSettings() skips them and takes ready
 * values.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

public final class XCoreAppSettings_Factory implements Factory<XCoreAppSettings> {
  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<Context> contextProvider;

  public XCoreAppSettings_Factory(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public XCoreAppSettings get() {
    return provideInstance(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
  }

  public static XCoreAppSettings provideInstance(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    // A new XCoreAppSettings is built on every call; any sharing comes only from the providers
    // returning the same objects.
    return new XCoreAppSettings(xCoreDataBundleProvider.get(), xCoreTranslatorProvider.get(), contextProvider.get());
  }

  public static XCoreAppSettings_Factory create(Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<Context> contextProvider) {
    return new XCoreAppSettings_Factory(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
  }

  public static XCoreAppSettings newXCoreAppSettings(XCoreDataBundle xCoreDataBundle,
      XCoreTranslator xCoreTranslator, Context context) {
    return new XCoreAppSettings(xCoreDataBundle, xCoreTranslator, context);
  }
}
