/*
 * Drawer item on the Manage issues page that refreshes the shelf. On selection it clears the
 * CoverRequestStore, asks the ShelfUpdateHandler for an update, and closes the drawer if an
 * activity is set. The store and the handler come from the constructor; this item only calls them.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestStore;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;

/**
 * "Update shelf" in the "Manage issues" submenu: forgets the stored cover request headers, so
 * that every cover is loaded anew, and forces a shelf update with feedback to the user.
 */
public class HomeMenu extends AbstractMenuItem {

    private final Settings settings;
    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final ShelfUpdateHandler shelfUpdateHandler;
    private final OverviewMenu parent;
    private final CoverRequestStore coverRequestStore;

    public HomeMenu(Settings settings, DebugAwareApplication context, Localizer localizer,
                    ShelfUpdateHandler shelfUpdateHandler, OverviewMenu parent,
                    CoverRequestStore coverRequestStore) {
        this.settings = settings;
        this.context = context;
        this.localizer = localizer;
        this.shelfUpdateHandler = shelfUpdateHandler;
        this.parent = parent;
        this.coverRequestStore = coverRequestStore;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_update_shelf);
    }

    @Override
    public void onSelected() {
        // The store is cleared before the update starts, so the update cannot reuse the stored
        // cover request headers.
        coverRequestStore.clear();
        // The update runs even when no activity is set; only closing the drawer needs one.
        shelfUpdateHandler.updateShelf(true, false, true);
        if (getActivity() != null) {
            getActivity().closeNavigationDrawer();
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.three_arrow_spin;
    }

    @Override
    public NavigationItem getParent() {
        return parent;
    }

    @Override
    public int getSortOrder() {
        // Its sort value 60 lies above My issues' 30 on the Manage issues page.
        return 60;
    }
}
