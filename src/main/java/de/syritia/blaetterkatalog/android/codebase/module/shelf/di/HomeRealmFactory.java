/*
 * Supplies a RealmModel to Dagger by calling ShelfModule.provideRealmModule on every get() and
 * rejecting a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;

/**
 * Provides the home realm model
 *
 */
public final class HomeRealmFactory implements Factory<RealmModel> {

    /**
     * Shared instance returned by create(); the factory holds no state, so one instance serves
     * every caller.
     */
    private static final HomeRealmFactory INSTANCE = new HomeRealmFactory();

    public HomeRealmFactory() {
    }

    @Override
    public RealmModel get() {
        return proxyProvideHomeRealm();
    }

    public static HomeRealmFactory create() {
        return INSTANCE;
    }

    public static RealmModel proxyProvideHomeRealm() {
        return provideHomeRealm();
    }

    /**
     * Throws NullPointerException if ShelfModule returns null, because the binding is not declared
     * nullable.
     */
    public static RealmModel provideHomeRealm() {
        RealmModel module = ShelfModule.provideRealmModule();
        Preconditions.checkNotNull(
                module, "Cannot return null from a non-@Nullable @Provides method");
        return module;
    }
}
