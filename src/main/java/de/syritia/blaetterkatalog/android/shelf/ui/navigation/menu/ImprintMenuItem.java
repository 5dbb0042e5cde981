/*
 * Drawer entry that opens the imprint page as a fragment. Its title is looked up through the
 * Localizer's translator, and it has no parent, so it shows on the root page at sort order 80.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.imprint.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ImprintMenuItem extends FragmentMenuItem {

    private final DebugAwareApplication context;
    private final Localizer sidebarConfig;

    public ImprintMenuItem(DebugAwareApplication context, Localizer sidebarConfig) {
        this.context = context;
        this.sidebarConfig = sidebarConfig;
    }

    @Override
    public String getTitle() {
        // Translated on each call, so the title follows the current language when the row is bound
        // again.
        return getConfig().getTranslator().translate(R.string.sidebar_menu_item_imprint);
    }

    @Override
    public Fragment createFragment() {
        // A new fragment is created on each call rather than reused.
        return new ImprintFragment();
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.court;
    }

    @Override
    protected Localizer getConfig() {
        return sidebarConfig;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Highest of the sort orders shown, so it comes after the target group entry (10) and link
        // entries (41).
        return 80;
    }
}
