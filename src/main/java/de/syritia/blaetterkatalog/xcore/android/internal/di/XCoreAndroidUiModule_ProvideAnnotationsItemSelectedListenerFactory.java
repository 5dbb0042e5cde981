/*
 * Supplies the AnnotationsFragment item-selected listener by resolving an XCoreAndroidUi and
 * passing it to XCoreAndroidUiModule.provideAnnotationsItemSelectedListener. get() hands off to
 * the static provideInstance, which resolves the UI object and calls the proxy. The proxy throws a
 * NullPointerException when the module method returns null. Each get() call repeats the whole
 * chain, because the factory keeps only the provider and no result.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;

import javax.inject.Provider;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideAnnotationsItemSelectedListener(de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory implements Factory<AnnotationsFragment.OnAnnotationItemSelectedListener> {
  private final Provider<XCoreAndroidUi> xCoreAndroidUiProvider;

  public XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    this.xCoreAndroidUiProvider = xCoreAndroidUiProvider;
  }

  @Override
  public AnnotationsFragment.OnAnnotationItemSelectedListener get() {
    return provideInstance(xCoreAndroidUiProvider);
  }

  public static AnnotationsFragment.OnAnnotationItemSelectedListener provideInstance(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    // The XCoreAndroidUi is fetched at request time, so the provider must be able to supply it
    // whenever a listener is asked for.
    return proxyProvideAnnotationsItemSelectedListener(xCoreAndroidUiProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory create(Provider<XCoreAndroidUi> xCoreAndroidUiProvider) {
    return new XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory(xCoreAndroidUiProvider);
  }

  /**
   * This is the single place where a null listener is rejected, and both the provider path and
   * direct callers go through it.
   */
  public static AnnotationsFragment.OnAnnotationItemSelectedListener proxyProvideAnnotationsItemSelectedListener(XCoreAndroidUi xCoreAndroidUi) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideAnnotationsItemSelectedListener(xCoreAndroidUi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
