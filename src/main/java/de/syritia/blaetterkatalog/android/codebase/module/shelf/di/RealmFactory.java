/*
 * Supplies a RealmMigration to Dagger: get() pulls a Context, a data directory File and a name
 * String from its three providers, in that order, and passes them to ShelfModule.provideRealm,
 * failing with NullPointerException if that returns null. Nothing is cached, so each get()
 * resolves the providers again and calls ShelfModule anew.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.RealmMigration;
import javax.inject.Provider;

import java.io.File;

/**
 * Provides realm instance
 *
 */
public final class RealmFactory implements Factory<RealmMigration> {
    /**
     * The three providers are held unresolved and read only when get() runs.
     */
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
    public RealmMigration get() {
        return proxyProvideRealm(contextProvider, fileProvider, nameProvider);
    }

    public static RealmFactory create(
            Provider<Context> contextProvider, Provider<File> fileProvider, Provider<String> nameProvider) {
        return new RealmFactory(contextProvider, fileProvider, nameProvider);
    }

    public static RealmMigration proxyProvideRealm(
            Provider<Context> contextProvider, Provider<File> fileProvider, Provider<String> nameProvider) {
        return provideRealm(contextProvider.get(), fileProvider.get(), nameProvider.get());
    }

    /**
     * Static entry point for callers that already hold the resolved values; it skips the providers
     * but keeps the null check.
     */
    public static RealmMigration provideRealm(Context context, File dataPath, String name) {
        RealmMigration d = ShelfModule.provideRealm(context, dataPath, name);
        Preconditions.checkNotNull(
                d, "Cannot return null from a non-@Nullable @Provides method");
        return d;
    }
}
