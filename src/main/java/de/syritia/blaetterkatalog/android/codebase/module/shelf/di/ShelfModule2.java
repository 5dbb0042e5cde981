/*
 * Holds the static construction logic behind the shelf's dependencies: a cart handler, the shelf
 * element opener, the bottom navigation menu id, the sorted set of navigation menu items and the
 * set of help entries. Each method builds its result from its arguments alone, keeps no state
 * between calls and returns either a newly created object or a resource id. The Factory classes in
 * this package call the first three methods and wrap their results in a null check. The navigation
 * and help builders decide which entries exist and in what order the returned sets iterate.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.Insets;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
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
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupSelectionItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.ShelfPurchaseNavItem;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandlerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The class is abstract and holds only static methods, so it cannot be instantiated directly; all
 * methods are package-private and reached from within this package.
 */
public abstract class ShelfModule2 {

    /**
     * Builds a fresh CartHandlerImpl bound to the given context on every call, with the remaining
     * two constructor arguments left null; no instance is shared between callers.
     */
    static CartHandler provideCartHandler(Context applicationContext) {
        return new CartHandlerImpl(applicationContext, null, null);
    }

    /**
     * Pure pass-through: each of the sixteen arguments goes, in the same position, to the
     * ShelfElementOpener constructor. Changing the opener's parameter list therefore means
     * changing this method together with ShelfFactory's fields, constructor, get() and
     * provideShelf.
     */
    static ShelfElementOpener provideShelf(
            Localizer localizer,
            com.squareup.otto.Bus eventBus,
            DownloadPresenter downloadPresenter,
            DownloadView downloadView,
            CatalogService catalogService,
            ShelfActivity activity,
            Settings settings,
            ElementTitleResolver elementTitleResolver,
            File extDir,
            File cacheDir,
            Boolean downloadEnabled,
            security.client.android.core.auth.session.service.SecurityService securityService,
            Boolean bkboModeEnabled,
            PurchaseContract purchaseContract,
            String bookmarkPrefId,
            String bookmarkPrefName) {
        return new ShelfElementOpener(
                localizer,
                eventBus,
                downloadPresenter,
                downloadView,
                catalogService, activity,
                settings,
                elementTitleResolver,
                extDir,
                cacheDir,
                downloadEnabled,
                securityService,
                bkboModeEnabled,
                purchaseContract,
                bookmarkPrefId,
                bookmarkPrefName
        );
    }

    /**
     * Chooses the menu resource in three steps. A non-null given id is returned unchanged.
     * Otherwise the newsfeed variant is used only when a FragmentFactory exists and the
     * newsfeed.enabled property, with "false" passed as its default, equals "true" ignoring case.
     * Every other case falls back to the plain menu. Example: a null id, a non-null factory and
     * the property "TRUE" yield shelf_bottomnavigation_with_newsfeed, while "yes" yields
     * shelf_bottomnavigation.
     */
    static Integer provideBottomNavigationMenu(Integer bottomNavigationMenu, FragmentFactory fragmentFactory, Settings settings) {
        // an explicitly given menu takes precedence
        if (bottomNavigationMenu != null) {
            return bottomNavigationMenu;
        }
        // The && short-circuits, so settings is read only when fragmentFactory is non-null; with a
        // null factory the Settings argument is never touched.
        if (fragmentFactory != null && settings.getProperty("newsfeed.enabled", "false").equalsIgnoreCase("true")) {
            return R.menu.shelf_bottomnavigation_with_newsfeed;
        } else {
            return R.menu.shelf_bottomnavigation;
        }
    }

    /**
     * Collects the twenty menu items into one set and returns them in NavigationMenuItem's natural
     * order. Each argument is added once, so the same instance passed twice, or two items equal
     * under equals and hashCode, appear only once.
     */
    static Set<NavigationMenuItem> createNavigationMenuItems(HomeMenu homeMenu,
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
        // The HashSet removes duplicates but has no defined iteration order, so the order of the
        // add calls below does not affect the result.
        Set<NavigationMenuItem> menuItems = new HashSet<>();
        menuItems.add(overviewMenuItem);
        menuItems.add(contentsMenuItem);
        menuItems.add(languageMenuItem);
        menuItems.add(targetGroupMenuItem);
        menuItems.add(targetGroupItem);
        menuItems.add(historyMenuItem);
        menuItems.add(homeMenu);
        menuItems.add(excerpt);
        menuItems.add(loginLogoutMenuItem);
        menuItems.add(cartMenu);
        menuItems.add(downloadMenu);
        menuItems.add(linkMenuItem);
        menuItems.add(faqMenuItem);
        menuItems.add(shareMenuItem);
        menuItems.add(searchMenu);
        menuItems.add(settingsMenuItem);
        menuItems.add(imprintMenuItem);
        menuItems.add(targetGroupMenuItem2);
        menuItems.add(shelfPurchaseNavItem);
        menuItems.add(legalNoticeMenuItem);

        // Copying to a list allows Collections.sort, which orders by compareTo and is stable;
        // items that compare as 0 keep the HashSet's arbitrary relative order.
        List<NavigationMenuItem> list = new ArrayList<>(menuItems);
        Collections.sort(list);
        // LinkedHashSet keeps the sorted order for iteration while still handing the result back
        // as a Set.
        return new LinkedHashSet<>(list);
    }

    /**
     * Assembles the help entries as a LinkedHashSet, so iteration follows insertion order and is
     * not regrouped by the first Insets argument. Fixed entries are always present. The rest
     * depend on the device form factor and on Settings flags, which are read through three kinds
     * of lookup: isTrue, getBoolean with a default, and getProperty compared as a string.
     */
    static Set<Insets> createHelpItems(Context context, Settings settings) {
        // first argument: 0 = gestures, 1 = sidebar menu, 2 = toolbar
        Set<Insets> help = new LinkedHashSet<>();
        // Two gesture entries are always present and come before any toolbar or sidebar entry.
        help.add(new Insets(0, R.drawable.two_hands, R.string.help_instructions_zoom_caption, R.string.help_instructions_zoom_help_text, 0));
        help.add(new Insets(0, R.drawable.hand_triangle, R.string.help_instructions_page_turn_caption, R.string.help_instructions_page_turn_help_text, 10));
        // The isTablet boolean resource decides which help text the page-navigation toolbar entry
        // uses; both branches add an entry with the same caption, so exactly one of them is
        // present.
        boolean isTabletDevice = context.getResources().getBoolean(R.bool.isTablet);
        if (isTabletDevice) {
            help.add(new Insets(2, -1, R.string.help_toolbar_buttons_page_navigation_caption, R.string.help_toolbar_buttons_page_navigation_help_text, 0));
        } else {
            help.add(new Insets(2, -1, R.string.help_toolbar_buttons_page_navigation_caption, R.string.help_toolbar_buttons_page_navigation_help_text_iphone, 0));
        }
        // Toolbar entries for overview, sharing, settings and annotations each appear only when
        // isTrue reports their catalog.menu flag.
        if (settings.isTrue("catalog.menu.overview.enabled")) {
            help.add(new Insets(2, R.drawable.grid, R.string.help_toolbar_buttons_overview_caption, R.string.help_toolbar_buttons_overview_help_text, 20));
        }
        if (settings.isTrue("catalog.menu.share.enabled")) {
            help.add(new Insets(2, R.drawable.three_connected_dots, R.string.help_toolbar_buttons_sharing_caption, R.string.help_toolbar_buttons_sharing_help_text, 60));
        }
        if (settings.isTrue("catalog.menu.settings.enabled")) {
            help.add(new Insets(2, R.drawable.gear, R.string.help_toolbar_buttons_settings_caption, R.string.help_toolbar_buttons_settings_help_text, 80));
        }
        if (settings.isTrue("catalog.menu.annotations.enabled")) {
            help.add(new Insets(2, R.drawable.balloons_text_plus, R.string.help_toolbar_buttons_annotations_caption, R.string.help_toolbar_buttons_annotations_help_text, 90));
        }
        // The sidebar entries start here; settings, manage issues, download all, update, update
        // shelf, help, how-to, FAQ, imprint and legal notice are added unconditionally.
        help.add(new Insets(1, R.drawable.gear, R.string.sidebar_menu_item_settings, R.string.sidebar_menu_item_settings_help_text, 10));
        // When present, the country entry sits between the settings and manage-issues sidebar
        // entries.
        if (settings.getBoolean("country.enabled", "false")) {
            help.add(new Insets(1, R.drawable.globe, R.string.sidebar_menu_item_country, R.string.sidebar_menu_item_country_help_text, 10));
        }
        help.add(new Insets(1, R.drawable.stack, R.string.sidebar_menu_item_manage_issues, R.string.sidebar_menu_item_manage_issues_help_text, 20));
        help.add(new Insets(1, R.drawable.filing, R.string.sidebar_menu_item_download_all, R.string.sidebar_menu_item_download_all_help_text, 30));
        help.add(new Insets(1, R.drawable.arrow_spin, R.string.sidebar_menu_item_update, R.string.sidebar_menu_item_update_help_text, 40));
        // This test is inverted: the remove-all entry is hidden only when
        // shelf.download_all.enabled equals "false" ignoring case. With the default "true", or any
        // other value, it is added. Example: "FALSE" hides it, while "0" or "no" keeps it.
        if (!settings.getProperty("shelf.download_all.enabled", "true").equalsIgnoreCase("false")) {
            help.add(new Insets(1, R.drawable.ex, R.string.sidebar_menu_item_remove_all_issues, R.string.sidebar_menu_item_remove_all_issues_help_text, 50));
        }
        help.add(new Insets(1, R.drawable.three_arrow_spin, R.string.sidebar_menu_item_update_shelf, R.string.sidebar_menu_item_update_shelf_help_text, 60));
        help.add(new Insets(1, R.drawable.questionmark_circle, R.string.sidebar_menu_item_help, R.string.sidebar_menu_item_help_help_text, 70));
        help.add(new Insets(1, R.drawable.questionmark_circle, R.string.sidebar_menu_item_howto, R.string.sidebar_menu_item_howto_help_text, 80));
        help.add(new Insets(1, R.drawable.faq_balloon, R.string.sidebar_menu_item_faq, R.string.sidebar_menu_item_faq_help_text, 90));
        if (settings.getBoolean("feedback.enabled", "false")) {
            help.add(new Insets(1, R.drawable.balloon, R.string.sidebar_menu_item_feedback, R.string.sidebar_menu_item_feedback_help_text, 100));
        }
        help.add(new Insets(1, R.drawable.court, R.string.sidebar_menu_item_imprint, R.string.sidebar_menu_item_imprint_help_text, 110));
        help.add(new Insets(1, R.drawable.section_sign, R.string.sidebar_menu_item_legal_notice, R.string.sidebar_menu_item_legal_notice_help_text, 120));
        // When folders are enabled, five folder-related sidebar entries are added together, after
        // the legal notice entry.
        if (settings.getBoolean("folder.enabled","false")) {
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_delete_folder, R.string.sidebar_menu_item_delete_folder_help_text, 0));
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_manage_folders, R.string.sidebar_menu_item_manage_folders_help_text, 0));
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_move_items, R.string.sidebar_menu_item_move_items_help_text, 0));
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_new_folder, R.string.sidebar_menu_item_new_folder_help_text, 0));
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_reset_sorting, R.string.sidebar_menu_item_reset_sorting_help_text, 0));
        }
        if (settings.getBoolean("archive.enabled","false")) {
            help.add(new Insets(1, R.drawable.folder, R.string.sidebar_menu_item_archive, R.string.sidebar_menu_item_archive_help_text, 0));
        }
        if (settings.getBoolean("excerpt.enabled","false")) {
            help.add(new Insets(1, -1, R.string.sidebar_menu_item_excerpt, R.string.sidebar_menu_item_excerpt_help_text, 0));
        }
           if (settings.getBoolean("language.enabled","false")) {
            help.add(new Insets(1, R.drawable.balloons, R.string.sidebar_menu_item_language, R.string.sidebar_menu_item_language_help_text, 0));
        }
        if (settings.getBoolean("targetGroup.enabled","false")) {
            help.add(new Insets(1, R.drawable.people, R.string.sidebar_menu_item_target_group, R.string.sidebar_menu_item_target_group_help_text, 0));
        }
        // The toolbar entries from here on (order, additional content, contents, history, reader,
        // cart, search) are appended after all earlier sidebar entries, so a consumer that needs
        // them grouped must group by the first argument itself.
        if (settings.getBoolean("order.enabled","false")) {
            help.add(new Insets(2, -1, R.string.help_instructions_order_caption, R.string.help_instructions_order_help_text, 0));
        }
        if (settings.getBoolean("videowall.enabled","false")) {
            help.add(new Insets(2, -1, R.string.help_toolbar_buttons_additionalContent_caption, R.string.help_toolbar_buttons_additionalContent_help_text, 0));
        }
        // Contents, and later cart and search, are checked with isTrue on catalog.menu keys, like
        // the earlier toolbar entries, rather than with getBoolean.
        if (settings.isTrue("catalog.menu.tableofcontents.enabled")) {
            help.add(new Insets(2, R.drawable.three_points_stripes, R.string.help_toolbar_buttons_contents_caption, R.string.help_toolbar_buttons_contents_help_text, 10));
        }
        if (settings.getBoolean("history.enabled","false")) {
            help.add(new Insets(2, -1, R.string.help_toolbar_buttons_history_caption, R.string.help_toolbar_buttons_history_help_text, 0));
        }
        if (settings.getBoolean("readmode.enabled","false")) {
            help.add(new Insets(2, -1, R.string.help_toolbar_buttons_reader_caption, R.string.help_toolbar_buttons_reader_help_text, 0));
        }
        if (settings.isTrue("catalog.menu.cart.enabled")) {
            help.add(new Insets(2, R.drawable.cart, R.string.help_toolbar_buttons_shoppingCart_caption, R.string.help_toolbar_buttons_shoppingCart_help_text, 70));
        }
        if (settings.isTrue("catalog.menu.search.enabled")) {
            help.add(new Insets(2, R.drawable.magni_glass, R.string.help_toolbar_buttons_search_caption, R.string.help_toolbar_buttons_search_help_text, 50));
        }
        // Purchase support adds two sidebar entries, restore purchases and subscription, which end
        // the set after every toolbar entry.
        if (settings.getBoolean("purchase.enabled","false")) {
            help.add(new Insets(1, R.drawable.cart_spinner, R.string.sidebar_menu_item_restore_in_app_purchases, R.string.sidebar_menu_item_restore_in_app_purchases_help_text_android, 0));
            help.add(new Insets(1, R.drawable.cart, R.string.sidebar_menu_item_subscription, R.string.sidebar_menu_item_subscription_help_text, 0));
        }
        // The set is created anew on each call, so a caller may modify it without affecting other
        // callers.
        return help;
    }

}
