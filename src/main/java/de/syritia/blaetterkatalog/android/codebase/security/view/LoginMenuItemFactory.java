package de.syritia.blaetterkatalog.android.codebase.security.view;

import c.h.b.b_2;
import d.c.c_2;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.provider.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * Provider-backed factory that builds a new LoginMenuItem on each get call.
 */
public final class LoginMenuItemFactory implements c_2<LoginMenuItem> {
	private final h.a.a_2<DebugAwareApplication> appProvider;
	private final h.a.a_2<ShelfActivity> activityProvider;
	private final h.a.a_2<Settings> settingsProvider;
	private final h.a.a_2<Localizer> translatorProvider;
	private final h.a.a_2<b_2> eventBusProvider;
	private final h.a.a_2<SecurityService> authenticatorProvider;

	public LoginMenuItemFactory(h.a.a_2<DebugAwareApplication> appProvider, h.a.a_2<ShelfActivity> activityProvider, h.a.a_2<Settings> settingsProvider, h.a.a_2<Localizer> translatorProvider, h.a.a_2<b_2> eventBusProvider, h.a.a_2<SecurityService> authenticatorProvider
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
		// Each call gets fresh values from all six providers, so the item gets whatever instances
		// those providers return at that moment.
		return provideInstance(appProvider, activityProvider, settingsProvider, translatorProvider, eventBusProvider, authenticatorProvider);
	}

	public static LoginMenuItem provideInstance(
		h.a.a_2<DebugAwareApplication> appProvider,
		h.a.a_2<ShelfActivity> activityProvider,
		h.a.a_2<Settings> settingsProvider,
		h.a.a_2<Localizer> translatorProvider,
		h.a.a_2<b_2> eventBusProvider,
		h.a.a_2<SecurityService> authenticatorProvider
	) {
		// The argument order must match the LoginMenuItem constructor: app, activity, settings,
		// translator, event bus, authenticator.
		return new LoginMenuItem(appProvider.get(), activityProvider.get(), settingsProvider.get(), translatorProvider.get(), eventBusProvider.get(), authenticatorProvider.get());
	}

	/**
	 * Static entry point that only stores the providers; nothing is resolved until get is called.
	 */
	public static LoginMenuItemFactory create(
		h.a.a_2<DebugAwareApplication> appProvider,
		h.a.a_2<ShelfActivity> activityProvider,
		h.a.a_2<Settings> settingsProvider,
		h.a.a_2<Localizer> translatorProvider,
		h.a.a_2<b_2> eventBusProvider,
		h.a.a_2<SecurityService> authenticatorProvider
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
