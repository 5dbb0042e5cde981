package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localizer;

import c.h.b.b_2;

import java.io.File;

/**
 * Sets the package-private fields directly, so they must stay non-private.
 */
public final class LanguageSelectorFragment_MembersInjector implements d.a_2<LanguageSelectorFragment> {

    public static void injectLanguageSettings(LanguageSelectorFragment instance, Localizer languageSettings) {
        instance.languageSettings = languageSettings;
    }

    public static void injectEventBus(LanguageSelectorFragment instance, b_2 eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectFlagDirectory(LanguageSelectorFragment instance, File flagDirectory) {
        instance.flagDirectory = flagDirectory;
    }
}
