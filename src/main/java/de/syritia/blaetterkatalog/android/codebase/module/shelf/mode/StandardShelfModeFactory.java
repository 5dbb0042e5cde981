/*
 * Builds StandardShelfMode instances for dependency injection from a Settings provider and a
 * Localizer provider. The providers are only stored at construction. Their get() is called each
 * time get() or provide runs, so every call yields a new StandardShelfMode and nothing is cached
 * here.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

/**
 * A factory class that is able to provide the {@link StandardShelfMode} instance.
 *
 */
public final class StandardShelfModeFactory implements Factory<StandardShelfMode> {
    private final Provider<Settings> settingsProvider;
    /**
     * Supplies the Localizer passed as the second constructor argument of StandardShelfMode.
     */
    private final Provider<Localizer> preferencesProvider;

    public StandardShelfModeFactory(
            Provider<Settings> settingsProvider,
            Provider<Localizer> preferencesProvider) {
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static StandardShelfModeFactory create(
            Provider<Settings> settingsProvider,
            Provider<Localizer> preferencesProvider) {
        return new StandardShelfModeFactory(
                settingsProvider,
                preferencesProvider);
    }

    /**
     * Static path that builds a mode straight from two providers without needing a factory
     * instance.
     */
    public static StandardShelfMode provide(
            Provider<Settings> settingsProvider,
            Provider<Localizer> preferencesProvider) {
        return new StandardShelfMode(
                settingsProvider.get(),
                preferencesProvider.get());
    }

    @Override
    public StandardShelfMode get() {
        return provide(settingsProvider, preferencesProvider);
    }
}
