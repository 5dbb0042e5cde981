/*
 * Root drawer item for the archive: after closing the drawer, FragmentMenuItem shows the
 * ArchiveFragment made here as a page. The item is enabled only when the base class allows it and
 * the "archive.enabled" setting is true. Its title comes from the localizer returned by getConfig.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveFragment;

/**
 * "Archive": shows the archive of earlier issues by year and month; only with "archive.enabled".
 */
public class HistoryMenu extends FragmentMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final Settings settings;

    public HistoryMenu(DebugAwareApplication context, Localizer localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    @Override
    public String getTitle() {
        return getConfig().getTranslator().translate(R.string.sidebar_menu_item_archive);
    }

    @Override
    public Fragment createFragment() {
        return new ArchiveFragment();
    }

    @Override
    public boolean isEnabled() {
        // The archive setting is read only when super.isEnabled() is already true, and either one
        // being false disables the item.
        return super.isEnabled() && settings.getBoolean("archive.enabled", "false");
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
        return R.drawable.folder;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 50 puts it between Subscription (35) and Help (70) on the root page.
        return 50;
    }
}
