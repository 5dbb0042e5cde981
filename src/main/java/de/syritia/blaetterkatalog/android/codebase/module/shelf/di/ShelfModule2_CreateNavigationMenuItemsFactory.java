package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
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
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShareMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.ShelfPurchaseNavItem;
import javax.inject.Provider;

import java.util.Set;

/**
 * Factory for the drawer's menu items, which ShelfModule2.createNavigationMenuItems collects and
 * sorts.
 */
public final class ShelfModule2_CreateNavigationMenuItemsFactory implements Factory<Set<NavigationMenuItem>> {
    private final Provider<HomeMenu> homeMenuProvider;
    private final Provider<SearchMenu> searchMenuProvider;
    private final Provider<ExcerptMenuItem> excerptProvider;
    private final Provider<LoginMenuItem> loginLogoutMenuItemProvider;
    private final Provider<CartMenu> cartMenuProvider;
    private final Provider<DownloadMenu> downloadMenuProvider;
    private final Provider<LinkMenuItem> linkMenuItemProvider;
    private final Provider<FaqMenuItem> faqMenuItemProvider;
    private final Provider<ShareMenu> shareMenuItemProvider;
    private final Provider<SettingsMenu> settingsMenuItemProvider;
    private final Provider<OverviewMenu> overviewMenuItemProvider;
    private final Provider<ImprintMenuItem> imprintMenuItemProvider;
    private final Provider<TargetGroupMenuItem2> targetGroupMenuItem2Provider;
    private final Provider<ShelfPurchaseNavItem> shelfPurchaseNavItemProvider;
    private final Provider<ContentsMenu> contentsMenuItemProvider;
    private final Provider<LanguageMenu> languageMenuItemProvider;
    private final Provider<TargetGroupMenu> targetGroupMenuItemProvider;
    private final Provider<HistoryMenu> historyMenuItemProvider;
    private final Provider<TargetGroupMenuItem> targetGroupItemProvider;

    public ShelfModule2_CreateNavigationMenuItemsFactory(
            Provider<HomeMenu> homeMenuProvider,
            Provider<SearchMenu> searchMenuProvider,
            Provider<ExcerptMenuItem> excerptProvider,
            Provider<LoginMenuItem> loginLogoutMenuItemProvider,
            Provider<CartMenu> cartMenuProvider,
            Provider<DownloadMenu> downloadMenuProvider,
            Provider<LinkMenuItem> linkMenuItemProvider,
            Provider<FaqMenuItem> faqMenuItemProvider,
            Provider<ShareMenu> shareMenuItemProvider,
            Provider<SettingsMenu> settingsMenuItemProvider,
            Provider<OverviewMenu> overviewMenuItemProvider,
            Provider<ImprintMenuItem> imprintMenuItemProvider,
            Provider<TargetGroupMenuItem2> targetGroupMenuItem2Provider,
            Provider<ShelfPurchaseNavItem> shelfPurchaseNavItemProvider,
            Provider<ContentsMenu> contentsMenuItemProvider,
            Provider<LanguageMenu> languageMenuItemProvider,
            Provider<TargetGroupMenu> targetGroupMenuItemProvider,
            Provider<HistoryMenu> historyMenuItemProvider,
            Provider<TargetGroupMenuItem> targetGroupItemProvider) {
        this.homeMenuProvider = homeMenuProvider;
        this.searchMenuProvider = searchMenuProvider;
        this.excerptProvider = excerptProvider;
        this.loginLogoutMenuItemProvider = loginLogoutMenuItemProvider;
        this.cartMenuProvider = cartMenuProvider;
        this.downloadMenuProvider = downloadMenuProvider;
        this.linkMenuItemProvider = linkMenuItemProvider;
        this.faqMenuItemProvider = faqMenuItemProvider;
        this.shareMenuItemProvider = shareMenuItemProvider;
        this.settingsMenuItemProvider = settingsMenuItemProvider;
        this.overviewMenuItemProvider = overviewMenuItemProvider;
        this.imprintMenuItemProvider = imprintMenuItemProvider;
        this.targetGroupMenuItem2Provider = targetGroupMenuItem2Provider;
        this.shelfPurchaseNavItemProvider = shelfPurchaseNavItemProvider;
        this.contentsMenuItemProvider = contentsMenuItemProvider;
        this.languageMenuItemProvider = languageMenuItemProvider;
        this.targetGroupMenuItemProvider = targetGroupMenuItemProvider;
        this.historyMenuItemProvider = historyMenuItemProvider;
        this.targetGroupItemProvider = targetGroupItemProvider;
    }

    @Override
    public Set<NavigationMenuItem> get() {
        return provideInstance(homeMenuProvider, searchMenuProvider, excerptProvider, loginLogoutMenuItemProvider, cartMenuProvider, downloadMenuProvider, linkMenuItemProvider, faqMenuItemProvider, shareMenuItemProvider, settingsMenuItemProvider, overviewMenuItemProvider, imprintMenuItemProvider, targetGroupMenuItem2Provider, shelfPurchaseNavItemProvider, contentsMenuItemProvider, languageMenuItemProvider, targetGroupMenuItemProvider, historyMenuItemProvider, targetGroupItemProvider);
    }

    public static ShelfModule2_CreateNavigationMenuItemsFactory create(
            Provider<HomeMenu> homeMenuProvider,
            Provider<SearchMenu> searchMenuProvider,
            Provider<ExcerptMenuItem> excerptProvider,
            Provider<LoginMenuItem> loginLogoutMenuItemProvider,
            Provider<CartMenu> cartMenuProvider,
            Provider<DownloadMenu> downloadMenuProvider,
            Provider<LinkMenuItem> linkMenuItemProvider,
            Provider<FaqMenuItem> faqMenuItemProvider,
            Provider<ShareMenu> shareMenuItemProvider,
            Provider<SettingsMenu> settingsMenuItemProvider,
            Provider<OverviewMenu> overviewMenuItemProvider,
            Provider<ImprintMenuItem> imprintMenuItemProvider,
            Provider<TargetGroupMenuItem2> targetGroupMenuItem2Provider,
            Provider<ShelfPurchaseNavItem> shelfPurchaseNavItemProvider,
            Provider<ContentsMenu> contentsMenuItemProvider,
            Provider<LanguageMenu> languageMenuItemProvider,
            Provider<TargetGroupMenu> targetGroupMenuItemProvider,
            Provider<HistoryMenu> historyMenuItemProvider,
            Provider<TargetGroupMenuItem> targetGroupItemProvider) {
        return new ShelfModule2_CreateNavigationMenuItemsFactory(homeMenuProvider, searchMenuProvider, excerptProvider, loginLogoutMenuItemProvider, cartMenuProvider, downloadMenuProvider, linkMenuItemProvider, faqMenuItemProvider, shareMenuItemProvider, settingsMenuItemProvider, overviewMenuItemProvider, imprintMenuItemProvider, targetGroupMenuItem2Provider, shelfPurchaseNavItemProvider, contentsMenuItemProvider, languageMenuItemProvider, targetGroupMenuItemProvider, historyMenuItemProvider, targetGroupItemProvider);
    }

    public static Set<NavigationMenuItem> provideInstance(
            Provider<HomeMenu> homeMenuProvider,
            Provider<SearchMenu> searchMenuProvider,
            Provider<ExcerptMenuItem> excerptProvider,
            Provider<LoginMenuItem> loginLogoutMenuItemProvider,
            Provider<CartMenu> cartMenuProvider,
            Provider<DownloadMenu> downloadMenuProvider,
            Provider<LinkMenuItem> linkMenuItemProvider,
            Provider<FaqMenuItem> faqMenuItemProvider,
            Provider<ShareMenu> shareMenuItemProvider,
            Provider<SettingsMenu> settingsMenuItemProvider,
            Provider<OverviewMenu> overviewMenuItemProvider,
            Provider<ImprintMenuItem> imprintMenuItemProvider,
            Provider<TargetGroupMenuItem2> targetGroupMenuItem2Provider,
            Provider<ShelfPurchaseNavItem> shelfPurchaseNavItemProvider,
            Provider<ContentsMenu> contentsMenuItemProvider,
            Provider<LanguageMenu> languageMenuItemProvider,
            Provider<TargetGroupMenu> targetGroupMenuItemProvider,
            Provider<HistoryMenu> historyMenuItemProvider,
            Provider<TargetGroupMenuItem> targetGroupItemProvider) {
        return proxyCreateNavigationMenuItems(homeMenuProvider.get(), searchMenuProvider.get(), excerptProvider.get(), loginLogoutMenuItemProvider.get(), cartMenuProvider.get(), downloadMenuProvider.get(), linkMenuItemProvider.get(), faqMenuItemProvider.get(), shareMenuItemProvider.get(), settingsMenuItemProvider.get(), overviewMenuItemProvider.get(), imprintMenuItemProvider.get(), targetGroupMenuItem2Provider.get(), shelfPurchaseNavItemProvider.get(), contentsMenuItemProvider.get(), languageMenuItemProvider.get(), targetGroupMenuItemProvider.get(), historyMenuItemProvider.get(), targetGroupItemProvider.get());
    }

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
            TargetGroupMenuItem2 targetGroupMenuItem2,
            ShelfPurchaseNavItem shelfPurchaseNavItem,
            ContentsMenu contentsMenuItem,
            LanguageMenu languageMenuItem,
            TargetGroupMenu targetGroupMenuItem,
            HistoryMenu historyMenuItem,
            TargetGroupMenuItem targetGroupItem) {
        return Preconditions.checkNotNull(
                ShelfModule2.createNavigationMenuItems(homeMenu, searchMenu, excerpt, loginLogoutMenuItem, cartMenu, downloadMenu, linkMenuItem, faqMenuItem, shareMenuItem, settingsMenuItem, overviewMenuItem, imprintMenuItem, targetGroupMenuItem2, shelfPurchaseNavItem, contentsMenuItem, languageMenuItem, targetGroupMenuItem, historyMenuItem, targetGroupItem),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
