/*
 * Root submenu for help: as a NavigationItem it only opens a page of the items whose parent it is,
 * and it supplies the translated title, icon and sort value.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * Root submenu "Help": holds the help pages (FAQ).
 */
public class ContentsMenu extends NavigationItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;

    public ContentsMenu(DebugAwareApplication context, Localizer localizer) {
        this.context = context;
        this.localizer = localizer;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_help);
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.questionmark_circle;
    }

    @Override
    public NavigationItem getParent() {
        // A null parent places the submenu itself on the root page, with sort value 70, between
        // Archive (50) and Feedback (75).
        return null;
    }

    @Override
    public int getSortOrder() {
        return 70;
    }
}
