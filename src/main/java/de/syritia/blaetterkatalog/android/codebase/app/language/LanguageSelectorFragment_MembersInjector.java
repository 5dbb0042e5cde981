package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import com.squareup.otto.Bus;

import java.io.File;

import javax.inject.Provider;

/**
 * Sets the package-private fields directly, so they must stay non-private.
 */
public final class LanguageSelectorFragment_MembersInjector implements dagger.MembersInjector<LanguageSelectorFragment> {
    private final Provider<Localizer> languageSettingsProvider;
    private final Provider<Bus> eventBusProvider;
    private final Provider<File> flagDirectoryProvider;

    public LanguageSelectorFragment_MembersInjector(Provider<Localizer> languageSettingsProvider,
            Provider<Bus> eventBusProvider, Provider<File> flagDirectoryProvider) {
        this.languageSettingsProvider = languageSettingsProvider;
        this.eventBusProvider = eventBusProvider;
        this.flagDirectoryProvider = flagDirectoryProvider;
    }

    @Override
    public void injectMembers(LanguageSelectorFragment instance) {
        injectLanguageSettings(instance, languageSettingsProvider.get());
        injectEventBus(instance, eventBusProvider.get());
        injectFlagDirectory(instance, flagDirectoryProvider.get());
    }

    public static void injectLanguageSettings(LanguageSelectorFragment instance, Localizer languageSettings) {
        instance.languageSettings = languageSettings;
    }

    public static void injectEventBus(LanguageSelectorFragment instance, Bus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectFlagDirectory(LanguageSelectorFragment instance, File flagDirectory) {
        instance.flagDirectory = flagDirectory;
    }
}
