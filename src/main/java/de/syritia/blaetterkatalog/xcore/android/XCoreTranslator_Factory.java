/*
 * Builds XCoreTranslator for the dependency graph. get() passes the context and data-bundle
 * providers to provideInstance, which reads both, context first, and calls the constructor.
 * create() wraps the two providers, and newXCoreTranslator() takes the values directly.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

public final class XCoreTranslator_Factory implements Factory<XCoreTranslator> {
  private final Provider<Context> contextProvider;

  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  public XCoreTranslator_Factory(Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    this.contextProvider = contextProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
  }

  @Override
  public XCoreTranslator get() {
    return provideInstance(contextProvider, xCoreDataBundleProvider);
  }

  public static XCoreTranslator provideInstance(Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    // Each call yields a new translator, which sees the translations of whatever bundle that
    // provider returns.
    return new XCoreTranslator(contextProvider.get(), xCoreDataBundleProvider.get());
  }

  public static XCoreTranslator_Factory create(Provider<Context> contextProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider) {
    return new XCoreTranslator_Factory(contextProvider, xCoreDataBundleProvider);
  }

  public static XCoreTranslator newXCoreTranslator(Context context, XCoreDataBundle xCoreDataBundle) {
    return new XCoreTranslator(context, xCoreDataBundle);
  }
}
