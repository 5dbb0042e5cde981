/*
 * Base for drawer items that open a page: subclasses supply the fragment and the localizer for the
 * title, and onSelected does the rest.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Drawer item that shows a page of its own: selecting it closes the drawer and puts the item's
 * fragment in the activity's main content with a back-stack entry under the item's title (a page
 * of the same class already shown stays).
 */
public abstract class FragmentMenuItem extends AbstractMenuItem {

    public abstract Fragment createFragment();

    protected abstract Localizer getConfig();

    @Override
    public void onSelected() {
        ShelfActivity activity = getActivity();
        if (activity != null) {
            activity.closeNavigationDrawer();
            // createFragment runs on every selection, so each tap builds a new fragment instance
            // for showPage.
            showPage(createFragment());
        }
    }
}
