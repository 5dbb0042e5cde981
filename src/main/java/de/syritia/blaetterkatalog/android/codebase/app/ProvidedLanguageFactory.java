/*
 * Stateless Dagger-style factory for a ConfigEntry: the shared instance and the static methods all
 * end in AppModule.provideStorage, checked for null on each call.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.model.ConfigEntry;

public final class ProvidedLanguageFactory implements Factory<ConfigEntry> {
    /**
     * A single shared instance is enough because the factory holds no state.
     */
    private static final ProvidedLanguageFactory INSTANCE = new ProvidedLanguageFactory();

    public static ProvidedLanguageFactory create() {
        return INSTANCE;
    }

    public static ConfigEntry provideLanguage() {
        return createLanguage();
    }

    public static ConfigEntry createLanguage() {
        return Preconditions.checkNotNull(AppModule.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public ConfigEntry get() {
        return provideLanguage();
    }
}
