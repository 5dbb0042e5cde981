/*
 * Root drawer item for the global search. When the base class allows it and
 * "search.global.enabled" is true, selecting it closes the drawer and starts GlobalSearchActivity
 * from the shelf activity. The title comes from the localizer and the icon from the drawable
 * resources.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

/**
 * "Search": opens the search over all catalogs; only with "search.global.enabled".
 */
public class SearchMenu extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final Settings settings;

    public SearchMenu(DebugAwareApplication context, Localizer localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    @Override
    public boolean isEnabled() {
        // The && short-circuits, so the setting is read only when super.isEnabled() is true.
        return super.isEnabled() && settings.getBoolean("search.global.enabled", "false");
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_search);
    }

    @Override
    public void onSelected() {
        if (getActivity() != null) {
            // The drawer closes before the new activity starts; both steps need the activity,
            // hence the null check.
            getActivity().closeNavigationDrawer();
            getActivity().startActivity(new Intent(getActivity(), GlobalSearchActivity.class));
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.magni_glass;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 2 is the smallest among the root items shown.
        return 2;
    }
}
