/*
 * Builds flat string-to-string maps, plus one string, from a Localizer and a Settings object, so
 * that shelf text, catalog and cart values, and feature flags can be handed on as plain strings.
 * localizedStrings looks up fixed resource ids through the Localizer's Translator. catalogParams
 * gathers group, language and cart values through private helpers that walk the Localizer's
 * managers, and settingsParams reads settings keys with fixed defaults. tocSetting builds a
 * settings key from the catalog language and target group ids and reads that key. The class holds
 * no state, so calls can run in any order and each reflects the Localizer and Settings as they are
 * at call time.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.params;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguageSelector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroupManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public final class ShelfParams {
    /**
     * Single shared instance. The class has no other fields, so sharing it across callers carries
     * no state from one call to the next.
     */
    public static final ShelfParams instance = new ShelfParams();

    /**
     * Private, so the shared instance above is the only one.
     */
    private ShelfParams() {
    }

    /**
     * Returns an empty map when the localizer or its translator is null, so callers get no keys
     * rather than a partial map. Otherwise all 52 fixed keys are present, each mapped to whatever
     * the translator returns for the resource id of the same name.
     */
    public final Map<String, String> localizedStrings(Localizer localizer) {
        // A null localizer short-circuits to a null translator, so the single check below covers
        // both cases.
        Translator translationManager = localizer != null ? localizer.getTranslator() : null;
        if (translationManager == null) {
            return MapsKt.emptyMap();
        }
        // Each slot is written by hand at a fixed index, so adding or removing a key means
        // changing this length and the indices as well. The key strings match the resource names
        // and are what consumers look up in the returned map.
        Pair[] entries = new Pair[52];
        entries[0] = new Pair("product_data_view_button_submit", translationManager.translate(R.string.product_data_view_button_submit));
        entries[1] = new Pair("product_data_view_added", translationManager.translate(R.string.product_data_view_added));
        entries[2] = new Pair("shopping_panel_title", translationManager.translate(R.string.shopping_panel_title));
        entries[3] = new Pair("additional_content_panel_title", translationManager.translate(R.string.additional_content_panel_title));
        entries[4] = new Pair("annotation_cell_type_comment", translationManager.translate(R.string.annotation_cell_type_comment));
        entries[5] = new Pair("annotation_cell_type_drawing", translationManager.translate(R.string.annotation_cell_type_drawing));
        entries[6] = new Pair("annotation_comment_composer_button_done", translationManager.translate(R.string.annotation_comment_composer_button_done));
        entries[7] = new Pair("annotation_panel_header_title_prefix", translationManager.translate(R.string.annotation_panel_header_title_prefix));
        entries[8] = new Pair("combined_panel_no_annotations_hint", translationManager.translate(R.string.combined_panel_no_annotations_hint));
        entries[9] = new Pair("annotation_panel_title", translationManager.translate(R.string.annotation_panel_title));
        entries[10] = new Pair("app_settings_section_view_sub_header", translationManager.translate(R.string.app_settings_section_view_sub_header));
        entries[11] = new Pair("bookmark_panel_cell_comment_placeholder", translationManager.translate(R.string.bookmark_panel_cell_comment_placeholder));
        entries[12] = new Pair("bookmark_panel_cell_comment_prefix", translationManager.translate(R.string.bookmark_panel_cell_comment_prefix));
        entries[13] = new Pair("bookmark_panel_cell_page_prefix", translationManager.translate(R.string.bookmark_panel_cell_page_prefix));
        entries[14] = new Pair("bookmark_panel_no_bookmarks_placeholder", translationManager.translate(R.string.bookmark_panel_no_bookmarks_placeholder));
        entries[15] = new Pair("bookmark_panel_title", translationManager.translate(R.string.bookmark_panel_title));
        entries[16] = new Pair("bookmarks_bookmark_added_question_add_comment", translationManager.translate(R.string.bookmarks_bookmark_added_question_add_comment));
        entries[17] = new Pair("bookmarks_comment_composer_add_button", translationManager.translate(R.string.bookmarks_comment_composer_add_button));
        entries[18] = new Pair("bookmarks_comment_composer_cancel_button", translationManager.translate(R.string.bookmarks_comment_composer_cancel_button));
        entries[19] = new Pair("bookmarks_comment_composer_textview_placeholder", translationManager.translate(R.string.bookmarks_comment_composer_textview_placeholder));
        entries[20] = new Pair("bookmarks_comment_composer_title", translationManager.translate(R.string.bookmarks_comment_composer_title));
        entries[21] = new Pair("bookmarks_delete_alert_view_message", translationManager.translate(R.string.bookmarks_delete_alert_view_message));
        entries[22] = new Pair("bookmarks_delete_alert_view_title", translationManager.translate(R.string.bookmarks_delete_alert_view_title));
        entries[23] = new Pair("bookmarks_hud_comment_added", translationManager.translate(R.string.bookmarks_hud_comment_added));
        entries[24] = new Pair("common_alertview_message_file_open_appnotfound", translationManager.translate(R.string.common_alertview_message_file_open_appnotfound));
        entries[25] = new Pair("common_alertview_title_issue_open_impossible", translationManager.translate(R.string.common_alertview_title_issue_open_impossible));
        entries[26] = new Pair("common_button_cancel", translationManager.translate(R.string.common_button_cancel));
        entries[27] = new Pair("common_button_close", translationManager.translate(R.string.common_button_close));
        entries[28] = new Pair("common_button_ok", translationManager.translate(R.string.common_button_ok));
        entries[29] = new Pair("common_kiosk_button_buy", translationManager.translate(R.string.common_kiosk_button_buy));
        entries[30] = new Pair("common_message_could_not_open_issue", translationManager.translate(R.string.common_message_could_not_open_issue));
        entries[31] = new Pair("common_message_could_not_open_page", translationManager.translate(R.string.common_message_could_not_open_page));
        entries[32] = new Pair("contents_panel_title", translationManager.translate(R.string.contents_panel_title));
        entries[33] = new Pair("download_error_no_internet", translationManager.translate(R.string.download_error_no_internet));
        entries[34] = new Pair("login_request_alert_affirmative_button", translationManager.translate(R.string.login_request_alert_affirmative_button));
        entries[35] = new Pair("login_request_alert_message", translationManager.translate(R.string.login_request_alert_message));
        entries[36] = new Pair("login_request_alert_title", translationManager.translate(R.string.login_request_alert_title));
        entries[37] = new Pair("overview_panel_number_of_pages", translationManager.translate(R.string.overview_panel_number_of_pages));
        entries[38] = new Pair("overview_panel_title", translationManager.translate(R.string.overview_panel_title));
        entries[39] = new Pair("page_indicator_page_not_found", translationManager.translate(R.string.page_indicator_page_not_found));
        entries[40] = new Pair("pref_shadow", translationManager.translate(R.string.pref_shadow));
        entries[41] = new Pair("search_msg_emptyResult", translationManager.translate(R.string.search_msg_emptyResult));
        entries[42] = new Pair("search_panel_result_item_hits", translationManager.translate(R.string.search_panel_result_item_hits));
        entries[43] = new Pair("search_panel_substring_hits_on", translationManager.translate(R.string.search_panel_substring_hits_on));
        entries[44] = new Pair("search_panel_substring_pages", translationManager.translate(R.string.search_panel_substring_pages));
        entries[45] = new Pair("search_panel_title", translationManager.translate(R.string.search_panel_title));
        entries[46] = new Pair("share_action_panel_title", translationManager.translate(R.string.share_action_panel_title));
        entries[47] = new Pair("share_panel_email_composer_app_link_message_body", translationManager.translate(R.string.share_panel_email_composer_app_link_message_body));
        entries[48] = new Pair("share_panel_error_message_faulty_page_range", translationManager.translate(R.string.share_panel_error_message_faulty_page_range));
        entries[49] = new Pair("share_panel_title", translationManager.translate(R.string.share_panel_title));
        entries[50] = new Pair("subscription_dialog_navigation_item_title", translationManager.translate(R.string.subscription_dialog_navigation_item_title));
        entries[51] = new Pair("subscription_dialog_teaser_message", translationManager.translate(R.string.subscription_dialog_teaser_message));
        // mapOf copies the pairs into a new map in array order. The keys here are all distinct; if
        // a key were repeated, only its last value would be kept.
        return MapsKt.mapOf(entries);
    }

    /**
     * Always returns all eight keys. Any value that cannot be reached through the localizer
     * becomes an empty string, so a null localizer gives eight empty entries rather than an empty
     * map.
     */
    public final Map<String, String> catalogParams(Localizer localizer) {
        Pair[] entries = new Pair[8];
        List<String> activeGroupIds;
        String firstActiveGroupId;
        // Covers a null localizer, a null group id list, and a null result from CollectionsKt.firstOrNull on that list
        // alike. All three yield "" rather than dropping the entry.
        if (localizer == null || (activeGroupIds = localizer.getGroupIds()) == null
                || (firstActiveGroupId = CollectionsKt.firstOrNull(activeGroupIds)) == null) {
            firstActiveGroupId = "";
        }
        entries[0] = new Pair("first_active_group_id", firstActiveGroupId);
        // Each helper re-reads the localizer on its own, so every entry reflects the localizer's
        // state at the moment that helper runs.
        entries[1] = new Pair("catalog_language_identifier", catalogLanguageId(localizer));
        entries[2] = new Pair("target_group_identifier", targetGroupId(localizer));
        entries[3] = new Pair("display_language_name", displayLanguageName(localizer));
        // The four cart entries each resolve from the current target group first and fall back to
        // the selected catalog language separately. One entry may therefore come from the target
        // group while another comes from the catalog language.
        entries[4] = new Pair("add_2_cart_target", addToCartTarget(localizer));
        entries[5] = new Pair("cart_uri", cartUri(localizer));
        entries[6] = new Pair("cart_badge_uri", cartBadgeUri(localizer));
        entries[7] = new Pair("cart_detail_uri", cartDetailUri(localizer));
        return MapsKt.mapOf(entries);
    }

    /**
     * Returns an empty string when no catalog language id is available or settings is null.
     * Otherwise it returns the value stored under a key built from the language id and, when that
     * id is non-blank, the target group id.
     */
    public final String tocSetting(Localizer localizer, Settings settings) {
        String toc = "";
        // catalogLanguageId never returns null, so its result can be passed to StringsKt.isBlank directly.
        if (StringsKt.isBlank((CharSequence) catalogLanguageId(localizer))) {
            return toc;
        }
        // This is read again rather than kept from the check above. Both calls walk the same
        // chain, so they agree as long as the localizer's selection does not change in between.
        String languageId = catalogLanguageId(localizer);
        // For catalog language "de" and target group "b2b" the key is
        // "language.catalog.de.targetgroup.b2b.toc". With a blank target group it becomes
        // "language.catalog.de.toc". A target group without a catalog language is never used,
        // because the method has already returned.
        String key = !StringsKt.isBlank((CharSequence) targetGroupId(localizer))
                ? "language.catalog." + languageId + ".targetgroup." + targetGroupId(localizer) + ".toc"
                : "language.catalog." + languageId + ".toc";
        // With null settings the computed key is dropped and toc stays "".
        if (settings != null) {
            // A missing key yields the "" default, and a null from getString leaves toc as "", so
            // the result is never null.
            String value = settings.getString(key, "");
            if (value != null) {
                toc = value;
            }
        }
        return toc;
    }

    /**
     * Always returns 31 keys. Each value is the string stored in settings, or the default given in
     * its lookup when settings is null or the lookup returns null. Apart from the tracking flag,
     * values pass through unchanged, so a stored "TRUE" stays "TRUE".
     */
    public final Map<String, String> settingsParams(Settings settings) {
        Pair[] entries = new Pair[31];
        // The tracking flag is the only entry normalized to exactly "true" or "false", which
        // trackingEnabled does.
        entries[0] = new Pair("is_firebase_enabled", trackingEnabled(settings));
        // A fixed name that is not read from settings.
        entries[1] = new Pair("shared_preferences_name", "BkSharedPreferences");
        // Every entry below follows this pattern: start from the default and replace it only when
        // settings is non-null and the lookup returns non-null. The default passed to the lookup
        // equals the starting value, so both fallbacks give the same result.
        String leftPageEnabled = "false";
        if (settings != null) {
            // getProperty reads app-wide properties, while getString, used from the
            // overview flag on, reads per-catalog ones. Keep each key on the same kind of lookup
            // it uses now.
            String value = settings.getProperty("left.page.enabled", "false");
            if (value != null) {
                leftPageEnabled = value;
            }
        }
        entries[2] = new Pair("sharing_left_page_enabled", leftPageEnabled);
        String rightPageEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("right.page.enabled", "false");
            if (value != null) {
                rightPageEnabled = value;
            }
        }
        entries[3] = new Pair("sharing_right_page_enabled", rightPageEnabled);
        String doublePageEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("double.page.enabled", "false");
            if (value != null) {
                doublePageEnabled = value;
            }
        }
        entries[4] = new Pair("sharing_double_page_enabled", doublePageEnabled);
        String currentPageEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("current.page.enabled", "false");
            if (value != null) {
                currentPageEnabled = value;
            }
        }
        entries[5] = new Pair("sharing_current_page_enabled", currentPageEnabled);
        String pageRangeEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("page.range.enabled", "false");
            if (value != null) {
                pageRangeEnabled = value;
            }
        }
        entries[6] = new Pair("sharing_page_range_enabled", pageRangeEnabled);
        String completePdfEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("complete.pdf.enabled", "false");
            if (value != null) {
                completePdfEnabled = value;
            }
        }
        // The complete.pdf.enabled setting is published under sharing_complete_page_enabled.
        // Consumers depend on the output key, not on the settings key name.
        entries[7] = new Pair("sharing_complete_page_enabled", completePdfEnabled);
        String appLinkEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("app.link.enabled", "false");
            if (value != null) {
                appLinkEnabled = value;
            }
        }
        entries[8] = new Pair("sharing_applink_enabled", appLinkEnabled);
        String pdfFileEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("file.pdf.enabled", "false");
            if (value != null) {
                pdfFileEnabled = value;
            }
        }
        entries[9] = new Pair("sharing_pdf_file_enabled", pdfFileEnabled);
        // Defaults to an empty string rather than "false" because the value is a URL, not a flag.
        String printSaveUrl = "";
        if (settings != null) {
            String value = settings.getProperty("share.url.print_save", "");
            if (value != null) {
                printSaveUrl = value;
            }
        }
        entries[10] = new Pair("sharing_printsave_url", printSaveUrl);
        // From here the menu flags use getString rather than getProperty, following the note above
        // on the two lookups.
        String overviewEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.overview.enabled", "false");
            if (value != null) {
                overviewEnabled = value;
            }
        }
        entries[11] = new Pair("menu_overview_enabled", overviewEnabled);
        String tocEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.tableofcontents.enabled", "false");
            if (value != null) {
                tocEnabled = value;
            }
        }
        entries[12] = new Pair("menu_toc_enabled", tocEnabled);
        String bookmarksEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.bookmarks.enabled", "false");
            if (value != null) {
                bookmarksEnabled = value;
            }
        }
        entries[13] = new Pair("menu_bookmarks_enabled", bookmarksEnabled);
        // Read separately from menu_bookmarks_enabled. Both are passed on as stored, and this
        // method does not reconcile them when they conflict.
        String bookmarksDisabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.bookmarks.force.disable", "false");
            if (value != null) {
                bookmarksDisabled = value;
            }
        }
        entries[14] = new Pair("menu_bookmarks_disabled", bookmarksDisabled);
        String searchEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.search.enabled", "false");
            if (value != null) {
                searchEnabled = value;
            }
        }
        entries[15] = new Pair("menu_search_enabled", searchEnabled);
        String cartMenuEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.cart.enabled", "false");
            if (value != null) {
                cartMenuEnabled = value;
            }
        }
        // menu_cart_enabled comes from the per-catalog lookup, while the next entry reads the
        // app-wide cart.enabled property.
        entries[16] = new Pair("menu_cart_enabled", cartMenuEnabled);
        String cartGloballyEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("cart.enabled", "false");
            if (value != null) {
                cartGloballyEnabled = value;
            }
        }
        // The same cart.enabled property is read again for cart_enabled below, so these two
        // entries always carry the same value.
        entries[17] = new Pair("menu_cart_globally_enabled", cartGloballyEnabled);
        String settingsEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.settings.enabled", "false");
            if (value != null) {
                settingsEnabled = value;
            }
        }
        entries[18] = new Pair("menu_settings_enabled", settingsEnabled);
        String shareMenuEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.share.enabled", "false");
            if (value != null) {
                shareMenuEnabled = value;
            }
        }
        entries[19] = new Pair("menu_share_enabled", shareMenuEnabled);
        String articleViewEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.articleview.enabled", "false");
            if (value != null) {
                articleViewEnabled = value;
            }
        }
        entries[20] = new Pair("menu_articleview_enabled", articleViewEnabled);
        String additionalContentEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.additionalcontent.enabled", "false");
            if (value != null) {
                additionalContentEnabled = value;
            }
        }
        entries[21] = new Pair("menu_additionalcontent_enabled", additionalContentEnabled);
        String annotationsEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.annotations.enabled", "false");
            if (value != null) {
                annotationsEnabled = value;
            }
        }
        entries[22] = new Pair("menu_annotations_enabled", annotationsEnabled);
        String addToCartListEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.add2cart.list.enabled", "false");
            if (value != null) {
                addToCartListEnabled = value;
            }
        }
        entries[23] = new Pair("menu_add2cart_list_enabled", addToCartListEnabled);
        String addToCartDetailEnabled = "false";
        if (settings != null) {
            String value = settings.getString("catalog.menu.add2cart.detail.enabled", "false");
            if (value != null) {
                addToCartDetailEnabled = value;
            }
        }
        entries[24] = new Pair("menu_add2cart_detail_enabled", addToCartDetailEnabled);
        // Defaults to "0" because the value is a level number rather than a flag.
        String tocAutoExpandLevel = "0";
        if (settings != null) {
            String value = settings.getProperty("autoexpandlevel", "0");
            if (value != null) {
                tocAutoExpandLevel = value;
            }
        }
        entries[25] = new Pair("toc_autoexpand_level", tocAutoExpandLevel);
        // This is the app-wide sharing switch. The per-page sharing flags above are read
        // independently, and this method does not mask them by it.
        String sharingEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("share.enabled", "false");
            if (value != null) {
                sharingEnabled = value;
            }
        }
        entries[26] = new Pair("sharing_enabled", sharingEnabled);
        String cartEnabled = "false";
        if (settings != null) {
            String value = settings.getProperty("cart.enabled", "false");
            if (value != null) {
                cartEnabled = value;
            }
        }
        entries[27] = new Pair("cart_enabled", cartEnabled);
        String cartOpenBrowser = "false";
        if (settings != null) {
            String value = settings.getProperty("cart.open.browser", "false");
            if (value != null) {
                cartOpenBrowser = value;
            }
        }
        entries[28] = new Pair("cart_open_browser", cartOpenBrowser);
        String cartOpenWebview = "false";
        if (settings != null) {
            String value = settings.getProperty("cart.open.webview", "false");
            if (value != null) {
                cartOpenWebview = value;
            }
        }
        entries[29] = new Pair("cart_open_webview", cartOpenWebview);
        String preferPdf = "false";
        if (settings != null) {
            String value = settings.getProperty("pdfrenderer.preferPDF", "false");
            if (value != null) {
                preferPdf = value;
            }
        }
        entries[30] = new Pair("prefer_pdf", preferPdf);
        return MapsKt.mapOf(entries);
    }

    /**
     * Walks from the localizer to the catalog language provider, then the selected language, then
     * its identifier, and returns "" when any step is null. catalogParams and tocSetting rely on
     * the result never being null.
     */
    private final String catalogLanguageId(Localizer localizer) {
        String empty = "";
        if (localizer == null) {
            return empty;
        }
        CatalogLanguageProvider catalogLanguageManager = localizer.getCatalogLanguageProvider();
        if (catalogLanguageManager == null) {
            return empty;
        }
        Language catalogLanguage = catalogLanguageManager.getSelectedLanguage();
        if (catalogLanguage == null) {
            return empty;
        }
        String identifier = catalogLanguage.getIdentifier();
        if (identifier != null) {
            return identifier;
        }
        return empty;
    }

    /**
     * Walks the same kind of chain through the target group manager's current target group,
     * returning "" when any step is null. In tocSetting that empty result selects the key without
     * a target group part.
     */
    private final String targetGroupId(Localizer localizer) {
        String empty = "";
        if (localizer == null) {
            return empty;
        }
        TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
        if (targetGroupManager == null) {
            return empty;
        }
        Language targetGroup = targetGroupManager.getCurrentTargetGroup();
        if (targetGroup == null) {
            return empty;
        }
        String identifier = targetGroup.getIdentifier();
        if (identifier != null) {
            return identifier;
        }
        return empty;
    }

    /**
     * Unlike the two identifier helpers above, this returns the display language's name rather
     * than its identifier, and "" when any step is null.
     */
    private final String displayLanguageName(Localizer localizer) {
        String empty = "";
        if (localizer == null) {
            return empty;
        }
        DisplayLanguageSelector displayLanguageSelector = localizer.getDisplayLanguageSelector();
        if (displayLanguageSelector == null) {
            return empty;
        }
        Language displayLanguage = displayLanguageSelector.getSelectedLanguage();
        if (displayLanguage == null) {
            return empty;
        }
        String name = displayLanguage.getName();
        if (name != null) {
            return name;
        }
        return empty;
    }

    /**
     * Falls back to the catalog language only when the target group's path is null. An empty
     * string from the target group is kept and does not trigger the fallback. Example: a target
     * group path of null and a catalog language path of "cart/add" give "cart/add"; both null give
     * "".
     */
    private final String addToCartTarget(Localizer localizer) {
        String target = null;
        if (localizer != null) {
            TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
            // The current target group is held as a CatalogLanguage here, because that type
            // provides the cart path getters used below.
            CatalogLanguage targetGroup = targetGroupManager != null ? targetGroupManager.getCurrentTargetGroup() : null;
            if (targetGroup != null) {
                target = targetGroup.getAdd2CartPath();
            }
            // the catalog language is used when the target group gives no value
            if (target == null) {
                CatalogLanguageProvider catalogLanguageManager = localizer.getCatalogLanguageProvider();
                CatalogLanguage catalogLanguage = catalogLanguageManager != null ? catalogLanguageManager.getSelectedLanguage() : null;
                if (catalogLanguage != null) {
                    target = catalogLanguage.getAdd2CartPath();
                }
            }
        }
        // A null target becomes "", so the matching catalogParams entry is never null.
        return target == null ? "" : target;
    }

    /**
     * Applies the same resolution as addToCartTarget to the cart path: target group first, then
     * the catalog language only on null, then "".
     */
    private final String cartUri(Localizer localizer) {
        String uri = null;
        if (localizer != null) {
            TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
            CatalogLanguage targetGroup = targetGroupManager != null ? targetGroupManager.getCurrentTargetGroup() : null;
            if (targetGroup != null) {
                uri = targetGroup.getCartPath();
            }
            // the catalog language is used when the target group gives no value
            if (uri == null) {
                CatalogLanguageProvider catalogLanguageManager = localizer.getCatalogLanguageProvider();
                CatalogLanguage catalogLanguage = catalogLanguageManager != null ? catalogLanguageManager.getSelectedLanguage() : null;
                if (catalogLanguage != null) {
                    uri = catalogLanguage.getCartPath();
                }
            }
        }
        return uri == null ? "" : uri;
    }

    /**
     * Applies the same resolution to the cart badge path. Each of these helpers resolves its own
     * value, so the fallback taken for one value does not affect the others.
     */
    private final String cartBadgeUri(Localizer localizer) {
        String uri = null;
        if (localizer != null) {
            TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
            CatalogLanguage targetGroup = targetGroupManager != null ? targetGroupManager.getCurrentTargetGroup() : null;
            if (targetGroup != null) {
                uri = targetGroup.getCartBadgePath();
            }
            // the catalog language is used when the target group gives no value
            if (uri == null) {
                CatalogLanguageProvider catalogLanguageManager = localizer.getCatalogLanguageProvider();
                CatalogLanguage catalogLanguage = catalogLanguageManager != null ? catalogLanguageManager.getSelectedLanguage() : null;
                if (catalogLanguage != null) {
                    uri = catalogLanguage.getCartBadgePath();
                }
            }
        }
        return uri == null ? "" : uri;
    }

    /**
     * Applies the same resolution to the cart detail path, ending in "" when neither source has a
     * value.
     */
    private final String cartDetailUri(Localizer localizer) {
        String uri = null;
        if (localizer != null) {
            TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
            CatalogLanguage targetGroup = targetGroupManager != null ? targetGroupManager.getCurrentTargetGroup() : null;
            if (targetGroup != null) {
                uri = targetGroup.getCartDetailPath();
            }
            // the catalog language is used when the target group gives no value
            if (uri == null) {
                CatalogLanguageProvider catalogLanguageManager = localizer.getCatalogLanguageProvider();
                CatalogLanguage catalogLanguage = catalogLanguageManager != null ? catalogLanguageManager.getSelectedLanguage() : null;
                if (catalogLanguage != null) {
                    uri = catalogLanguage.getCartDetailPath();
                }
            }
        }
        return uri == null ? "" : uri;
    }

    /**
     * Compares without regard to case, so "TRUE" or "True" gives "true". Any other value gives
     * "false", including when settings is null and trackingValue is therefore null.
     */
    private final String trackingEnabled(Settings settings) {
        String trackingValue = settings != null ? settings.getProperty("tracking.enabled", "false") : null;
        // StringsKt.equals accepts a null receiver and returns false when compared with "true", so
        // no separate null check is needed here.
        return StringsKt.equals(trackingValue, "true", true) ? "true" : "false";
    }
}
