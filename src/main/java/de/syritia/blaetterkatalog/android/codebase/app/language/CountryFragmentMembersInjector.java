package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import dagger.MembersInjector;

/**
 * Sets the injected localizer field directly, so the field cannot be private.
 */
public final class CountryFragmentMembersInjector implements MembersInjector<CountryFragment> {

    public static void injectLocalizer(CountryFragment instance, Localizer localizer) {
        instance.localizer = localizer;
    }
}
