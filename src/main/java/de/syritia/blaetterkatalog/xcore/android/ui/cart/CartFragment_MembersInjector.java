/*
 * Fills a CartFragment's injected fields from three providers: the child fragment injector used by
 * DaggerFragment, the cart handler and the event bus. injectMembers takes one value from each
 * provider on every call and writes them in that order. The static helpers assign the fields
 * directly, which works because cartHandler is protected and bus is public in this package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class CartFragment_MembersInjector implements MembersInjector<CartFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<CartHandler> cartHandlerProvider;
    private final Provider<Bus> busProvider;

    public CartFragment_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, Provider<CartHandler> cartHandlerProvider, Provider<Bus> busProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.cartHandlerProvider = cartHandlerProvider;
        this.busProvider = busProvider;
    }

    /**
     * Every call asks each provider again, so the scope of the provided objects decides whether
     * fragments share a handler or a bus.
     */
    public void injectMembers(CartFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, this.childFragmentInjectorProvider.get());
        injectCartHandler(instance, this.cartHandlerProvider.get());
        injectBus(instance, this.busProvider.get());
    }

    public static MembersInjector<CartFragment> create(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, Provider<CartHandler> cartHandlerProvider, Provider<Bus> busProvider) {
        return new CartFragment_MembersInjector(childFragmentInjectorProvider, cartHandlerProvider, busProvider);
    }

    /**
     * No null check here; a null handler makes CartFragment skip building the cart list.
     */
    public static void injectCartHandler(CartFragment instance, CartHandler cartHandler) {
        instance.cartHandler = cartHandler;
    }

    public static void injectBus(CartFragment instance, Bus bus) {
        instance.bus = bus;
    }
}
