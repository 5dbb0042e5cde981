package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.c1;
import javax.inject.Provider;

import java.io.File;

/**
 * Provides realm instance
 *
 */
public final class RealmFactory implements Factory<c1> {
    private final Provider<Context> contextProvider;
    private final Provider<File> fileProvider;
    private final Provider<String> nameProvider;

    public RealmFactory(
            Provider<Context> contextProvider, Provider<File> fileProvider, Provider<String> nameProvider) {
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public c1 get() {
        // Each call asks all three providers again, so nothing is cached here; any scoping belongs
        // to whoever wraps this factory.
        return proxyProvideRealm(contextProvider, fileProvider, nameProvider);
    }

    public static RealmFactory create(
            Provider<Context> contextProvider, Provider<File> fileProvider, Provider<String> nameProvider) {
        return new RealmFactory(contextProvider, fileProvider, nameProvider);
    }

    public static c1 proxyProvideRealm(
            Provider<Context> contextProvider, Provider<File> fileProvider, Provider<String> nameProvider) {
        return provideRealm(contextProvider.get(), fileProvider.get(), nameProvider.get());
    }

    /**
     * Hands the context, data path and name to ShelfModule unchanged. A null result is rejected
     * with a NullPointerException rather than being injected.
     */
    public static c1 provideRealm(Context context, File dataPath, String name) {
        c1 d = ShelfModule.provideRealm(context, dataPath, name);
        Preconditions.checkNotNull(
                d, "Cannot return null from a non-@Nullable @Provides method");
        return d;
    }
}
