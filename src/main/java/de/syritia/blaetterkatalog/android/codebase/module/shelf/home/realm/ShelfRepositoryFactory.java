/*
 * Dagger factory for RealmShelfElementRepository that holds three providers and resolves them only
 * when a repository is requested, so every get call builds a new repository from the current
 * provider values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShelfRepositoryFactory implements Factory<RealmShelfElementRepository> {

    private final Provider<Settings> settingsProvider;
    private final Provider<Translator> databaseProvider;
    private final Provider<Bus> clientProvider;

    public ShelfRepositoryFactory(Provider<Settings> settingsProvider, Provider<Translator> databaseProvider, Provider<Bus> clientProvider) {
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;
        this.clientProvider = clientProvider;
    }

    /**
     * Only stores the providers; none of them is called until get or provide runs.
     */
    public static ShelfRepositoryFactory create(Provider<Settings> settingsProvider, Provider<Translator> databaseProvider, Provider<Bus> clientProvider) {
        return new ShelfRepositoryFactory(settingsProvider, databaseProvider, clientProvider);
    }

    public static RealmShelfElementRepository provide(Provider<Settings> settingsProvider, Provider<Translator> databaseProvider, Provider<Bus> clientProvider) {
        // Each provider is queried exactly once per call, so a provider that yields new objects
        // gives each repository its own settings, translator and bus.
        return new RealmShelfElementRepository(settingsProvider.get(), databaseProvider.get(), clientProvider.get());
    }

    @Override
    public RealmShelfElementRepository get() {
        return provide(settingsProvider, databaseProvider, clientProvider);
    }
}
