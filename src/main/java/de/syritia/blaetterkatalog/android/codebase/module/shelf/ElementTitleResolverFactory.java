/*
 * Dagger factory for ElementTitleResolver; get builds a new resolver on every call from the
 * current provider values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import javax.inject.Provider;

import dagger.internal.Factory;
import security.client.android.core.auth.session.service.SecurityService;

public final class ElementTitleResolverFactory implements Factory<ElementTitleResolver> {
    private final Provider<SecurityService> sessionProvider;
    private final Provider<Boolean> titlesEnabledProvider;

    public ElementTitleResolverFactory(Provider<SecurityService> sessionProvider, Provider<Boolean> titlesEnabledProvider) {
        this.sessionProvider = sessionProvider;
        this.titlesEnabledProvider = titlesEnabledProvider;
    }

    public ElementTitleResolver get() {
        return provideInstance(sessionProvider, titlesEnabledProvider);
    }

    /**
     * Only wraps the two providers; nothing is read from them until get is called.
     */
    public static ElementTitleResolverFactory create(
            Provider<SecurityService> sessionProvider, Provider<Boolean> titlesEnabledProvider) {
        return new ElementTitleResolverFactory(sessionProvider, titlesEnabledProvider);
    }

    /**
     * The Boolean is unboxed, so the titles provider must not yield null, or a
     * NullPointerException is thrown.
     */
    public static ElementTitleResolver provideInstance(Provider<SecurityService> sessionProvider, Provider<Boolean> titlesEnabledProvider) {
        return new ElementTitleResolver(sessionProvider.get(), titlesEnabledProvider.get().booleanValue());
    }

}
