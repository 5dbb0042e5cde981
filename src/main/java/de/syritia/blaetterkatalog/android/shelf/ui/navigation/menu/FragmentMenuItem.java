package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Drawer item that shows a page of its own: selecting it puts the item's fragment in the
 * activity's main content (tagged with the item's class, so selecting it again keeps the shown
 * page) and closes the drawer.
 */
public abstract class FragmentMenuItem extends AbstractMenuItem {

    public abstract Fragment createFragment();

    protected abstract Localizer getConfig();

    @Override
    public void onSelected() {
        ShelfActivity activity = getActivity();
        if (activity != null) {
            activity.replaceMainFragment(createFragment(), getClass().getName());
            activity.closeNavigationDrawer();
        }
    }
}
