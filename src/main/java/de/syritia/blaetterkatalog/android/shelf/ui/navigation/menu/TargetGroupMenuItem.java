/*
 * Root drawer entry for choosing a target group, with a translated title and sort order 10. It is
 * enabled only when the Localizer's target group manager lists more than one group for the current
 * catalog, so with a single group it stays off the root page.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class TargetGroupMenuItem extends NavigationItem {

    private final DebugAwareApplication context;
    private final Localizer sidebarConfig;

    public TargetGroupMenuItem(DebugAwareApplication context, Localizer sidebarConfig) {
        this.context = context;
        this.sidebarConfig = sidebarConfig;
    }

    @Override
    public String getTitle() {
        // Translated on each call through the Localizer's translator.
        return sidebarConfig.getTranslator().translate(R.string.sidebar_menu_item_target_group);
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public boolean isEnabled() {
        // Each step is checked for null before the size test; one group gives false and two give
        // true, in addition to the item state check.
        return super.isEnabled() && sidebarConfig.getTargetGroupManager() != null
                && sidebarConfig.getTargetGroupManager().getGroupsOfCurrentCatalog() != null
                && sidebarConfig.getTargetGroupManager().getGroupsOfCurrentCatalog().size() > 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.people;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Lowest of the sort orders shown, so it comes before link entries (41) and the imprint
        // entry (80).
        return 10;
    }
}
