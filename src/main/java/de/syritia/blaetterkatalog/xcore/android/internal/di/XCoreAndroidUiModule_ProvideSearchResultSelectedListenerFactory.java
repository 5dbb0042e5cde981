/*
 * Supplies the SearchResultFragment result-selected listener by resolving an XCoreAndroidUi and
 * passing it to XCoreAndroidUiModule.provideSearchResultSelectedListener. get() hands off to the
 * static provideInstance, which resolves the UI object and calls the proxy. The proxy throws a
 * NullPointerException on a null result. The factory stores only the provider, so every get() call
 * runs the module method again.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;

import javax.inject.Provider;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideSearchResultSelectedListener(de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory implements Factory<SearchResultFragment.OnSearchResultSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public SearchResultFragment.OnSearchResultSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  public static SearchResultFragment.OnSearchResultSelectedListener provideInstance(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    // The XCoreAndroidUi is resolved at the moment of the request and not when the factory is
    // built.
    return proxyProvideSearchResultSelectedListener(xCoreAndroidUiProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory create(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  /**
   * Direct callers that already hold the UI object can use this method and still get the null
   * check.
   */
  public static SearchResultFragment.OnSearchResultSelectedListener proxyProvideSearchResultSelectedListener(XCoreAndroidUi xCoreAndroidUi) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideSearchResultSelectedListener(xCoreAndroidUi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
