/*
 * Fills the dependencies of a LanguageSelectorFragment from Dagger providers. injectMembers first
 * sets the child fragment injector through DaggerFragment's own injector, then the Localizer,
 * event bus and flag directory, calling each provider's get() once per call. The static inject
 * methods write straight to the fragment's package-private fields, so each can also be used alone.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

import com.squareup.otto.Bus;

import java.io.File;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LanguageSelectorFragment_MembersInjector implements dagger.MembersInjector<LanguageSelectorFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<Localizer> languageSettingsProvider;
    private final Provider<Bus> eventBusProvider;
    private final Provider<File> flagDirectoryProvider;

    /**
     * Providers are only stored here; nothing is resolved until injectMembers.
     */
    public LanguageSelectorFragment_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<Localizer> languageSettingsProvider,
            Provider<Bus> eventBusProvider, Provider<File> flagDirectoryProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.languageSettingsProvider = languageSettingsProvider;
        this.eventBusProvider = eventBusProvider;
        this.flagDirectoryProvider = flagDirectoryProvider;
    }

    @Override
    public void injectMembers(LanguageSelectorFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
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
