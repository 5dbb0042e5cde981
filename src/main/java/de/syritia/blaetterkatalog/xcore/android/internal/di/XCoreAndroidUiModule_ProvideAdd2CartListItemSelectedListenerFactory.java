/*
 * Supplies the Add2CartListFragment item-selected listener by resolving a CartHandler and passing
 * it to XCoreAndroidUiModule.provideAdd2CartListItemSelectedListener. get() hands off to the
 * static provideInstance, which calls the proxy with the resolved handler. The proxy throws a
 * NullPointerException if the module method returns null. The factory keeps only the provider and
 * no result, so every get() call produces whatever the module method returns at that moment.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;

import javax.inject.Provider;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideAdd2CartListItemSelectedListener(de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory implements Factory<Add2CartListFragment.OnAdd2CartListItemSelectedListener> {
  private final Provider<CartHandler> cartHandlerProvider;

  public XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory(Provider<CartHandler> cartHandlerProvider) {
    this.cartHandlerProvider = cartHandlerProvider;
  }

  @Override
  public Add2CartListFragment.OnAdd2CartListItemSelectedListener get() {
    return provideInstance(cartHandlerProvider);
  }

  public static Add2CartListFragment.OnAdd2CartListItemSelectedListener provideInstance(Provider<CartHandler> cartHandlerProvider) {
    // The cart handler is resolved here on each call, so a provider that creates new objects
    // yields a new handler per listener.
    return proxyProvideAdd2CartListItemSelectedListener(cartHandlerProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory create(Provider<CartHandler> cartHandlerProvider) {
    return new XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory(cartHandlerProvider);
  }

  /**
   * Callers that already hold a CartHandler can use this method and skip the provider, and they
   * still get the null check.
   */
  public static Add2CartListFragment.OnAdd2CartListItemSelectedListener proxyProvideAdd2CartListItemSelectedListener(CartHandler cartHandler) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideAdd2CartListItemSelectedListener(cartHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
