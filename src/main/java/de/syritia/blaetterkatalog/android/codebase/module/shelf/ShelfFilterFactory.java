/*
 * Dagger factory for ShelfFilter; get reads both providers and builds a new filter on every call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ShelfFilterFactory implements Factory<ShelfFilter> {
    private final Provider<Settings> settingsProvider;
    private final Provider<Localizer> localizerProvider;

    public ShelfFilterFactory(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
    }

    public ShelfFilter get() {
        return provideInstance(settingsProvider, localizerProvider);
    }

    /**
     * Only stores the providers; nothing is read from them until get is called.
     */
    public static ShelfFilterFactory create(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        return new ShelfFilterFactory(settingsProvider, localizerProvider);
    }

    public static ShelfFilter provideInstance(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider) {
        return new ShelfFilter((Settings) settingsProvider.get(), (Localizer) localizerProvider.get());
    }
}
