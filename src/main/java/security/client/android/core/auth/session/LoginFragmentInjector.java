/*
 * Dagger members injector for LoginFragment: the constructor keeps four providers, and
 * injectMembers copies one value from each provider into the fragment's settings, localizer,
 * eventBus and securityService fields, in that order. Whether repeated injections share instances
 * depends only on how each provider is bound.
 */
package security.client.android.core.auth.session;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * Sets the injected fields of LoginFragment; each provider is asked once per injectMembers call.
 */
public final class LoginFragmentInjector implements MembersInjector<LoginFragment> {
    private final Provider<Settings> settingsProvider;
    private final Provider<Localizer> localizerProvider;
    private final Provider<Bus> eventBusProvider;
    private final Provider<SecurityService> securityServiceProvider;

    /**
     * The providers are stored as given, with no null checks, so a null provider fails only later,
     * when injectMembers calls get on it.
     */
    public LoginFragmentInjector(Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider,
                                 Provider<Bus> eventBusProvider, Provider<SecurityService> securityServiceProvider) {
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
        this.eventBusProvider = eventBusProvider;
        this.securityServiceProvider = securityServiceProvider;
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        instance.settings = settingsProvider.get();
        instance.localizer = localizerProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.securityService = securityServiceProvider.get();
    }
}
