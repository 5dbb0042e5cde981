/*
 * A Dagger factory that builds a SearchController from providers for the context, the settings and
 * the translator. Each get call draws all three values from their providers and constructs a new
 * controller. The static create method wraps the providers. newSearchController builds a
 * controller directly from values the caller already holds.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchController_Factory implements Factory<SearchController> {
  private final Provider<Context> contextProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public SearchController_Factory(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.contextProvider = contextProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  @Override
  public SearchController get() {
    return provideInstance(contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider);
  }

  public static SearchController_Factory create(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new SearchController_Factory(contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider);
  }

  /**
   * Each provider is asked once per call, in the order of the constructor's arguments: context,
   * settings, translator.
   */
  public static SearchController provideInstance(Provider<Context> contextProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new SearchController(contextProvider.get(), xCoreAppSettingsProvider.get(), xCoreTranslatorProvider.get());
  }

  /**
   * No providers are involved here, so the controller gets exactly the three values passed in.
   */
  public static SearchController newSearchController(Context context,
      XCoreAppSettings appSettings, XCoreTranslator xCoreTranslator) {
    return new SearchController(context, appSettings, xCoreTranslator);
  }
}
