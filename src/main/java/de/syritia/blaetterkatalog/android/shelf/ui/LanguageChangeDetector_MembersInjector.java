/*
 * Static helpers that each assign one dependency, Settings or Localizer, directly to a
 * LanguageChangeDetector's field. The private constructor prevents instances, and each call
 * overwrites the field, so the last value injected wins.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * Sets the package-visible fields of LanguageChangeDetector for the app's component.
 */
public final class LanguageChangeDetector_MembersInjector {

    private LanguageChangeDetector_MembersInjector() {
    }

    public static void injectSettings(LanguageChangeDetector instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectLocalizer(LanguageChangeDetector instance, Localizer localizer) {
        instance.localizer = localizer;
    }
}
