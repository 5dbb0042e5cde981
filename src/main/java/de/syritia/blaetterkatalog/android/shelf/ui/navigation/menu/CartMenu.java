/*
 * Root drawer item for subscriptions: on selection FragmentMenuItem shows the SubscriptionFragment
 * made here as a page. The item is enabled only when the base class allows it and the
 * "purchase.enabled" setting is true. The title is translated through the localizer, which
 * getConfig also hands to the base class.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;

/**
 * "Subscription": shows the subscription options; only with "purchase.enabled".
 */
public class CartMenu extends FragmentMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final Settings settings;

    public CartMenu(DebugAwareApplication context, Localizer localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    @Override
    public String getTitle() {
        return getConfig().getTranslator().translate(R.string.sidebar_menu_item_subscription);
    }

    @Override
    public Fragment createFragment() {
        return new SubscriptionFragment();
    }

    @Override
    public boolean isEnabled() {
        // The && short-circuits, so the setting is read only when the base class already enables
        // the item.
        return super.isEnabled() && settings.getBoolean("purchase.enabled", "false");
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
        return R.drawable.cart;
    }

    @Override
    public NavigationItem getParent() {
        // A null parent puts the item on the root page; its sort value 35 lies between Manage
        // issues (20) and Archive (50).
        return null;
    }

    @Override
    public int getSortOrder() {
        return 35;
    }
}
