/*
 * Writes three dependencies into a ShelfAboutActivity: settings, the event bus and the localizer.
 * Each call to injectMembers asks each provider for a fresh value through get(). The static
 * setters write the activity's fields directly, so they can also be called without an injector
 * instance.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;
import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class ShelfAboutActivityMembersInjector
        implements MembersInjector<ShelfAboutActivity> {
    @Override
    public void injectMembers(ShelfAboutActivity instance) {
        injectSettings(instance, settingsProvider.get());
        // The bus is stored in the activity's bus field.
        injectAboutBus(instance, aboutBusProvider.get());
        injectMessageSource(instance, messageSourceProvider.get());
    }

    private final Provider<Settings> settingsProvider;

    private final Provider<Bus> aboutBusProvider;

    private final Provider<Localizer> messageSourceProvider;

    public ShelfAboutActivityMembersInjector(
            Provider<Settings> settingsProvider,
            Provider<Bus> aboutBusProvider,
            Provider<Localizer> messageSourceProvider) {
        this.settingsProvider = settingsProvider;
        this.aboutBusProvider = aboutBusProvider;
        this.messageSourceProvider = messageSourceProvider;
    }

    public static void injectSettings(ShelfAboutActivity instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectAboutBus(ShelfAboutActivity instance, Bus aboutBus) {
        instance.bus = aboutBus;
    }

    /**
     * The Localizer parameter is called messageSource but is stored in the activity's localizer
     * field.
     */
    public static void injectMessageSource(ShelfAboutActivity instance, Localizer messageSource) {
        instance.localizer = messageSource;
    }
}
