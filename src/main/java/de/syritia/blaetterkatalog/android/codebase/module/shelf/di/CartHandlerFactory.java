/*
 * Builds CartHandler instances for Dagger: get() takes a Context from the provider and routes it
 * through provideInstance and provideCartHandler to ShelfModule2, rejecting a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import javax.inject.Provider;

public final class CartHandlerFactory implements Factory<CartHandler> {
    private final Provider<Context> contextProvider;

    public CartHandlerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CartHandler get() {
        return provideInstance(contextProvider);
    }

    public static CartHandlerFactory create(Provider<Context> contextProvider) {
        return new CartHandlerFactory(contextProvider);
    }

    /**
     * The Context is fetched on every call, and ShelfModule2 constructs a new handler each time,
     * so every get() yields a fresh CartHandler.
     */
    public static CartHandler provideInstance(Provider<Context> contextProvider) {
        return provideCartHandler(contextProvider.get());
    }

    public static CartHandler provideCartHandler(Context applicationContext) {
        return Preconditions.checkNotNull(ShelfModule2.provideCartHandler(applicationContext), "Cannot return null from a non-@Nullable @Provides method");
    }
}
