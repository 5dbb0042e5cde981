/*
 * Supplies the BookmarkListFragment item-selected listener by resolving an XCoreAndroidUi and
 * passing it to XCoreAndroidUiModule.provideBookmarkItemSelectedListener. get() hands off to the
 * static provideInstance, which resolves the UI object and calls the proxy. The proxy throws a
 * NullPointerException if the module returns null. No result is kept, so every get() call invokes
 * the module method again.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;

import javax.inject.Provider;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideBookmarkItemSelectedListener(de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory implements Factory<BookmarkListFragment.OnBookmarkItemSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public BookmarkListFragment.OnBookmarkItemSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  public static BookmarkListFragment.OnBookmarkItemSelectedListener provideInstance(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    // The provider is consulted only here, at the moment a listener is requested, and not when the
    // factory is created.
    return proxyProvideBookmarkItemSelectedListener(xCoreAndroidUiProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory create(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  public static BookmarkListFragment.OnBookmarkItemSelectedListener proxyProvideBookmarkItemSelectedListener(XCoreAndroidUi xCoreAndroidUi) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideBookmarkItemSelectedListener(xCoreAndroidUi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
