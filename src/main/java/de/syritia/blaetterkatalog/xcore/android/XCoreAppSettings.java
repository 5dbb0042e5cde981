/*
 * Reads viewer options from the data bundle's string settings map and turns missing keys into
 * defaults: empty strings for text values and false for flags. The catalog id, name, location,
 * search URL and initial query come from the bundle's own getters instead of the map. Every call
 * goes back to the bundle, so nothing is cached here.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import java.io.File;
import java.util.Map;

/**
 * The viewer's settings for the open catalog, read from the values handed in with it (the
 * builder's withSettings maps, e.g. "cart_enabled", "add_2_cart_target"). The initial search
 * query lives in the data bundle, so every settings instance of one viewer sees the same query.
 */
public class XCoreAppSettings {
    private final XCoreDataBundle xCoreDataBundle;
    private final XCoreTranslator xCoreTranslator;
    private final Context context;

    public XCoreAppSettings(XCoreDataBundle xCoreDataBundle, XCoreTranslator xCoreTranslator, Context context) {
        this.xCoreDataBundle = xCoreDataBundle;
        this.xCoreTranslator = xCoreTranslator;
        this.context = context;
    }

    /**
     * The map is fetched anew on every call. A null map and a missing key both yield defaultValue,
     * so get("cart_uri", "") with no map returns "".
     */
    private String get(String key, String defaultValue) {
        Map<String, String> settings = xCoreDataBundle.getSettings();
        String value = settings != null ? settings.get(key) : null;
        return value != null ? value : defaultValue;
    }

    /**
     * Boolean.parseBoolean is true only for the text "true" in any letter case, so "yes", "1" or a
     * missing key all read as false.
     */
    private boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key, "false"));
    }

    public String getCatalogIdentifier() {
        return xCoreDataBundle.getCatalogId();
    }

    public String getCatalogName() {
        return xCoreDataBundle.getCatalogName();
    }

    public boolean isFirebaseTrackingEnabled() {
        return getBoolean("is_firebase_enabled");
    }

    /** A downloaded catalog is opened from its folder; an online one is given by its title. */
    public boolean isCatalogOffline() {
        String location = xCoreDataBundle.getCatalogLocation();
        // Offline only when the location names an existing directory. A null location, a plain
        // file or a path that does not exist all give false.
        return location != null && new File(location).isDirectory();
    }

    public String getTocFilename() {
        return get("toc_filename", "");
    }

    public String getFirstActiveGroupId() {
        return get("first_active_group_id", "");
    }

    public boolean isPreviewEnabled() {
        return getBoolean("preview_enabled");
    }

    public boolean isLoginEnabled() {
        return getBoolean("login_enabled");
    }

    public boolean isBkboModeEnabled() {
        return getBoolean("bkbo_mode_enabled");
    }

    public boolean isCartEnabled() {
        return getBoolean("cart_enabled");
    }

    public boolean isCartOpenBrowser() {
        return getBoolean("cart_open_browser");
    }

    /** The cart opens as the shop's cart page (getCartUri) in the app's web view. */
    public boolean isCartOpenWebview() {
        return getBoolean("cart_open_webview");
    }

    public String getCartUri() {
        return get("cart_uri", "");
    }

    public boolean isMenuAdd2CartDetailEnabled() {
        return getBoolean("menu_add2cart_detail_enabled");
    }

    public String getCartDetailUri() {
        return get("cart_detail_uri", "");
    }

    public String getAdd2CartTarget() {
        return get("add_2_cart_target", "");
    }

    public String getSearchURL() {
        return xCoreDataBundle.getSearchUrl();
    }

    /**
     * Can change between calls, because setInitialSearchQuery replaces the value in the shared
     * bundle.
     */
    public String getInitialSearchQuery() {
        return xCoreDataBundle.getInitialSearchQuery();
    }

    public void setInitialSearchQuery(String query) {
        xCoreDataBundle.setInitialSearchQuery(query);
    }

    public boolean isSharingCurrentPageEnabled() {
        return getBoolean("sharing_current_page_enabled");
    }

    public boolean isSharingAppLinkEnabled() {
        return getBoolean("sharing_applink_enabled");
    }

    /**
     * Whether the settings show the menu item of this name (menu_<name>_enabled); bookmarks may
     * also be forced off (menu_bookmarks_disabled), the cart needs cart.enabled as well.
     */
    public boolean isMenuEnabled(String name) {
        // All three conditions must hold. For example, "cart" with menu_cart_enabled=true but
        // cart_enabled absent gives false. "bookmarks" gives false whenever
        // menu_bookmarks_disabled is "true", even if menu_bookmarks_enabled is "true". Every other
        // name depends only on its own flag.
        return getBoolean("menu_" + name + "_enabled")
                && !("bookmarks".equals(name) && getBoolean("menu_bookmarks_disabled"))
                && !("cart".equals(name) && !isCartEnabled());
    }

    public boolean isAppendSearchQuery() {
        return getBoolean("append_search_query");
    }
}
