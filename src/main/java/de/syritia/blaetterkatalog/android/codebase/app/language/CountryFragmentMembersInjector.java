/*
 * Dagger members injector for CountryFragment. Each injectMembers call first hands the fragment
 * its child fragment injector through the DaggerFragment injector, then sets its localizer field.
 * Both values are taken fresh from their providers on every call.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import dagger.MembersInjector;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CountryFragmentMembersInjector implements MembersInjector<CountryFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<Localizer> localizerProvider;

    public CountryFragmentMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<Localizer> localizerProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.localizerProvider = localizerProvider;
    }

    @Override
    public void injectMembers(CountryFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        injectLocalizer(instance, localizerProvider.get());
    }

    /**
     * Writes the package-private field directly, which works because this class shares the
     * fragment's package.
     */
    public static void injectLocalizer(CountryFragment instance, Localizer localizer) {
        instance.localizer = localizer;
    }
}
