package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import com.squareup.otto.Bus;

import java.io.File;

/**
 * Sets the package-private fields directly, so they must stay non-private.
 */
public final class LanguageSelectorFragment_MembersInjector implements dagger.MembersInjector<LanguageSelectorFragment> {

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
