/*
 * Drawer navigation entry that embeds the login panel in place of a normal title and icon. It has
 * no title or icon, and selecting it does nothing. When the drawer binds the item's view, the item
 * finds the LoginView in the inflated login_dialog layout and passes it the settings, activity,
 * event bus, localizer and security service. All login behaviour then runs in that view.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.view.View;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AbstractMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationItem;

import security.client.android.core.auth.session.service.SecurityService;

public class LoginMenuItem extends AbstractMenuItem {
	private final DebugAwareApplication app;
	private final Localizer translator;
	private final Settings settings;
	private final Bus eventBus;
	private final SecurityService authenticator;
	private final ShelfActivity shelfActivity;

	public LoginMenuItem(DebugAwareApplication app, ShelfActivity shelfActivity, Settings settings, Localizer translator, Bus eventBus, SecurityService authenticator) {
		this.app = app;
		this.settings = settings;
		this.translator = translator;
		this.shelfActivity = shelfActivity;
		this.eventBus = eventBus;
		this.authenticator = authenticator;
	}

	@Override
	protected DebugAwareApplication getContext() {
		return this.app;
	}

	@Override
	public boolean isEnabled() {
		// The setting must equal "true", ignoring case, on top of the base check. A missing
		// setting defaults to "false" and hides the entry, as does any other value such as "yes".
		return super.isEnabled() && this.settings.getProperty("login.enabled", "false").equalsIgnoreCase("true");
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public int getIconRes() {
		return 0;
	}

	@Override
	public boolean isContentItem() {
		return false;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public NavigationItem getParent() {
		return null;
	}

	@Override
	public int getLayoutResId() {
		// The layout itself holds the login panel, which is why the title and icon stay empty.
		return R.layout.login_dialog;
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
		// The view is found by type check, so a null view or an id that resolves to some other
		// view type leaves the panel without its collaborators.
		if (view != null && view.findViewById(R.id.drawer_menu_login_view) instanceof LoginView){
			((LoginView) view.findViewById(R.id.drawer_menu_login_view)).initialize(settings, this.shelfActivity, eventBus, translator, authenticator);
		}
	}

	@Override
	public int getSortOrder() {
		return 0;
	}
}
