/*
 * Root submenu for managing issues: DownloadMenu and HomeMenu take an OverviewMenu as their
 * parent. As a NavigationItem it opens their page instead of being selected.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * Root submenu "Manage issues": holds the items that work on the issues of the shelf (my issues,
 * update shelf).
 */
public class OverviewMenu extends NavigationItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;

    public OverviewMenu(DebugAwareApplication context, Localizer localizer) {
        this.context = context;
        this.localizer = localizer;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_manage_issues);
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.stack;
    }

    @Override
    public NavigationItem getParent() {
        // A null parent places it on the root page; its sort value 20 lies between Country (15)
        // and Subscription (35).
        return null;
    }

    @Override
    public int getSortOrder() {
        return 20;
    }
}
