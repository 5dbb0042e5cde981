/*
 * Dependency-injection factory that builds a LoginMenuItem from six providers. Each get() call
 * resolves every provider again and constructs a new item, so nothing is cached here. Whether the
 * resolved objects are shared depends on how each provider is bound. create() wraps the providers
 * in a factory, while provideInstance() builds an item straight from providers.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import com.squareup.otto.Bus;
import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import javax.inject.Provider;

import security.client.android.core.auth.session.service.SecurityService;

public final class LoginMenuItemFactory implements Factory<LoginMenuItem> {
	private final Provider<DebugAwareApplication> appProvider;
	private final Provider<ShelfActivity> activityProvider;
	private final Provider<Settings> settingsProvider;
	private final Provider<Localizer> translatorProvider;
	private final Provider<Bus> eventBusProvider;
	private final Provider<SecurityService> authenticatorProvider;

	/**
	 * Providers are only stored here, so building the factory resolves no dependency.
	 */
	public LoginMenuItemFactory(Provider<DebugAwareApplication> appProvider, Provider<ShelfActivity> activityProvider, Provider<Settings> settingsProvider, Provider<Localizer> translatorProvider, Provider<Bus> eventBusProvider, Provider<SecurityService> authenticatorProvider
	) {
		this.appProvider = appProvider;
		this.activityProvider = activityProvider;
		this.settingsProvider = settingsProvider;
		this.translatorProvider = translatorProvider;
		this.eventBusProvider = eventBusProvider;
		this.authenticatorProvider = authenticatorProvider;
	}

	@Override
	public LoginMenuItem get() {
		return provideInstance(appProvider, activityProvider, settingsProvider, translatorProvider, eventBusProvider, authenticatorProvider);
	}

	public static LoginMenuItem provideInstance(
		Provider<DebugAwareApplication> appProvider,
		Provider<ShelfActivity> activityProvider,
		Provider<Settings> settingsProvider,
		Provider<Localizer> translatorProvider,
		Provider<Bus> eventBusProvider,
		Provider<SecurityService> authenticatorProvider
	) {
		// Arguments follow the LoginMenuItem constructor order: application, activity, settings,
		// localizer, bus, security service. This order matches the parameter order, so swapping
		// two providers of different types would not compile, but care is still needed when adding
		// parameters.
		return new LoginMenuItem(appProvider.get(), activityProvider.get(), settingsProvider.get(), translatorProvider.get(), eventBusProvider.get(), authenticatorProvider.get());
	}

	/**
	 * Takes the same six providers as provideInstance and defers their resolution until get() is
	 * called.
	 */
	public static LoginMenuItemFactory create(
		Provider<DebugAwareApplication> appProvider,
		Provider<ShelfActivity> activityProvider,
		Provider<Settings> settingsProvider,
		Provider<Localizer> translatorProvider,
		Provider<Bus> eventBusProvider,
		Provider<SecurityService> authenticatorProvider
	) {
		return new LoginMenuItemFactory(
			appProvider,
			activityProvider,
			settingsProvider,
			translatorProvider,
			eventBusProvider,
			authenticatorProvider
		);
	}
}
