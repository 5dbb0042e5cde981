/*
 * Drawer item on the Manage issues page: its parent is the OverviewMenu passed in, and selecting
 * it asks the shelf activity to switch to the shelf of issues on the device.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * "Downloaded issues" in the "Manage issues" submenu: shows the shelf of the issues on the device
 * (my issues).
 */
public class DownloadMenu extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final OverviewMenu parent;

    public DownloadMenu(DebugAwareApplication context, Localizer localizer, OverviewMenu parent) {
        this.context = context;
        this.localizer = localizer;
        this.parent = parent;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_my_issues);
    }

    @Override
    public void onSelected() {
        // When no activity is set, the tap does nothing.
        if (getActivity() != null) {
            getActivity().showMyIssuesShelf();
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.filing;
    }

    @Override
    public NavigationItem getParent() {
        return parent;
    }

    @Override
    public int getSortOrder() {
        // On the Manage issues page, its sort value 30 lies below Update shelf's 60.
        return 30;
    }
}
