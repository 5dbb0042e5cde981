package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected localizer field directly, so the field cannot be private.
 */
public final class CountryFragmentMembersInjector implements MembersInjector<CountryFragment> {
    private final Provider<Localizer> localizerProvider;

    public CountryFragmentMembersInjector(Provider<Localizer> localizerProvider) {
        this.localizerProvider = localizerProvider;
    }

    @Override
    public void injectMembers(CountryFragment instance) {
        injectLocalizer(instance, localizerProvider.get());
    }

    public static void injectLocalizer(CountryFragment instance, Localizer localizer) {
        instance.localizer = localizer;
    }
}
