/*
 * Root drawer item for the country choice: FragmentMenuItem closes the drawer and shows a new
 * CountryFragment made with newInstance(true). Unlike the other items, it gets its activity in the
 * constructor through setActivity. Whether it is enabled depends on the localizer's target group
 * manager rather than on a setting.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * "Country": shows the choice of the target group of the current catalog language as a page of
 * the given activity; only while there is more than one group to choose from.
 */
public class TargetGroupMenu extends FragmentMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;

    public TargetGroupMenu(DebugAwareApplication context, ShelfActivity activity, Localizer localizer) {
        this.context = context;
        this.localizer = localizer;
        setActivity(activity);
    }

    @Override
    public String getTitle() {
        return getConfig().getTranslator().translate(R.string.sidebar_menu_item_country);
    }

    @Override
    public Fragment createFragment() {
        return CountryFragment.newInstance(true);
    }

    @Override
    public boolean isEnabled() {
        // Each step guards the next: a null manager or a null group list disables the item without
        // a NullPointerException. One group disables it, and two or more enable it.
        return super.isEnabled() && localizer.getTargetGroupManager() != null
                && localizer.getTargetGroupManager().getGroupsOfCurrentCatalog() != null
                && localizer.getTargetGroupManager().getGroupsOfCurrentCatalog().size() > 1;
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    protected Localizer getConfig() {
        return localizer;
    }

    @Override
    public int getIconRes() {
        return R.drawable.globe;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 15 follows Language (14) and precedes Manage issues (20).
        return 15;
    }
}
