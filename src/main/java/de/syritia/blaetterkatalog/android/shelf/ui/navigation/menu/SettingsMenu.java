/*
 * Root drawer item that closes the drawer and starts ShelfSettingsActivity from the shelf
 * activity. As far as this class goes, it is always enabled, since no setting is checked.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

/**
 * "Settings": opens the settings screen.
 */
public class SettingsMenu extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;

    public SettingsMenu(DebugAwareApplication context, Localizer localizer) {
        this.context = context;
        this.localizer = localizer;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_settings);
    }

    @Override
    public void onSelected() {
        // When no activity is set, the tap does nothing: it neither closes the drawer nor starts
        // the screen.
        if (getActivity() != null) {
            getActivity().closeNavigationDrawer();
            getActivity().startActivity(new Intent(getActivity(), ShelfSettingsActivity.class));
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gear;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 12 sits between Search (2) and Language (14).
        return 12;
    }
}
