/*
 * Public static bridge to ShelfModule2.createNavigationMenuItems. It forwards all twenty menu
 * items in the declared order and turns a null result into a NullPointerException carrying the
 * @Provides message, so callers always get a set. The set it returns is whatever the module
 * builds; nothing here adds, removes or reorders items.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.CartMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ContentsMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HistoryMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HomeMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LanguageMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.OverviewMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SearchMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShareMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupSelectionItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.ShelfPurchaseNavItem;

import java.util.Set;

/**
 * Hands the drawer's menu items to ShelfModule2.createNavigationMenuItems (package-private), which
 * collects and sorts them, for the app's component outside this package.
 */
public final class ShelfModule2_CreateNavigationMenuItemsFactory {
    /**
     * Private so that the class is used only through its static method.
     */
    private ShelfModule2_CreateNavigationMenuItemsFactory() {
    }

    /**
     * Parameter names do not always match their types: targetGroupMenuItem2 is a
     * TargetGroupSelectionItem, targetGroupMenuItem a TargetGroupMenu and targetGroupItem a
     * TargetGroupMenuItem. Match by type when editing this list against createNavigationMenuItems.
     */
    public static Set<NavigationMenuItem> proxyCreateNavigationMenuItems(
            HomeMenu homeMenu,
            SearchMenu searchMenu,
            ExcerptMenuItem excerpt,
            LoginMenuItem loginLogoutMenuItem,
            CartMenu cartMenu,
            DownloadMenu downloadMenu,
            LinkMenuItem linkMenuItem,
            FaqMenuItem faqMenuItem,
            ShareMenu shareMenuItem,
            SettingsMenu settingsMenuItem,
            OverviewMenu overviewMenuItem,
            ImprintMenuItem imprintMenuItem,
            TargetGroupSelectionItem targetGroupMenuItem2,
            ShelfPurchaseNavItem shelfPurchaseNavItem,
            ContentsMenu contentsMenuItem,
            LanguageMenu languageMenuItem,
            TargetGroupMenu targetGroupMenuItem,
            HistoryMenu historyMenuItem,
            TargetGroupMenuItem targetGroupItem,
            LegalNoticeMenu legalNoticeMenuItem) {
        // checkNotNull returns its argument itself when it is non-null; the elements of the set
        // are not checked.
        return Preconditions.checkNotNull(
                ShelfModule2.createNavigationMenuItems(homeMenu, searchMenu, excerpt, loginLogoutMenuItem, cartMenu, downloadMenu, linkMenuItem, faqMenuItem, shareMenuItem, settingsMenuItem, overviewMenuItem, imprintMenuItem, targetGroupMenuItem2, shelfPurchaseNavItem, contentsMenuItem, languageMenuItem, targetGroupMenuItem, historyMenuItem, targetGroupItem, legalNoticeMenuItem),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
