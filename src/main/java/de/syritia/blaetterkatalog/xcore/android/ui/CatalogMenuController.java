/*
 * Decides which viewer menu items exist and passes the user's choices on. Each item has two
 * switches: a flag that the viewer sets through the set*Enabled methods once it knows what the
 * catalog offers, and, for most items, a menu_<name>_enabled setting read through
 * XCoreAppSettings. An item is shown only when both allow it. Changing a flag invalidates the
 * activity's options menu, which leads back through XCoreAndroidUi.onCreateOptionsMenu to
 * createMenu. The controller also keeps the last tapped annotation and offers it through getters.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * The viewer's menu: which items (contents, overview, bookmarks, ...) are enabled once the
 * catalog is open, the menu built from those that the settings also allow (menu_*_enabled), and
 * the annotation bar's undo and redo state.
 */
public class CatalogMenuController {

    /** Told which item was chosen. */
    public interface OnCatalogMenuItemSelectedListener {
        void onCatalogMenuItemSelected(int itemId);
    }

    /**
     * Each item id doubles as the Android menu item id, the order value, and the index into
     * enabled and SETTING_NAMES.
     */
    public static final int ITEM_TOC = 1;
    public static final int ITEM_OVERVIEW = 2;
    public static final int ITEM_BOOKMARKS = 3;
    public static final int ITEM_ANNOTATIONS = 4;
    public static final int ITEM_SEARCH = 5;
    public static final int ITEM_SHARE = 6;
    public static final int ITEM_CART = 7;
    public static final int ITEM_SETTINGS = 8;
    public static final int ITEM_ADDITIONAL_CONTENT = 9;
    public static final int ITEM_ARTICLEVIEW = 10;
    public static final int ITEM_ANNOTATION_UNDO = 11;
    public static final int ITEM_ANNOTATION_REDO = 12;
    public static final int ITEM_ADD2CART_LIST = 13;

    /**
     * Ids run from 1 to 13 and slot 0 is unused, so the arrays need 14 entries.
     */
    private static final int ITEM_COUNT = 14;

    /** The name of each item's menu_<name>_enabled setting (ShelfParams); null: no setting. */
    private static final String[] SETTING_NAMES = {null, "toc", "overview", "bookmarks", "annotations", "search",
            "share", "cart", "settings", "additionalcontent", "articleview", null, null, "add2cart_list"};

    private final FragmentActivity activity;
    private final XCoreTranslator translator;
    private final XCoreAppSettings settings;
    private final OnCatalogMenuItemSelectedListener listener;
    /**
     * All flags are false at the start, so nothing appears in the menu until the viewer enables
     * it.
     */
    private final boolean[] enabled = new boolean[ITEM_COUNT];
    private String tappedAnnotationExternalId;
    private String tappedAnnotationPageTitle;

    public CatalogMenuController(FragmentActivity activity, XCoreTranslator translator, XCoreAppSettings settings,
                                 OnCatalogMenuItemSelectedListener listener) {
        this.activity = activity;
        this.translator = translator;
        this.settings = settings;
        this.listener = listener;
    }

    private void setEnabled(int item, boolean isEnabled) {
        // Only a real change invalidates the menu, so repeated calls with the same value cost
        // nothing.
        if (enabled[item] != isEnabled) {
            enabled[item] = isEnabled;
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    public void setTocEnabled(boolean isEnabled) {
        setEnabled(ITEM_TOC, isEnabled);
    }

    public void setOverviewEnabled(boolean isEnabled) {
        setEnabled(ITEM_OVERVIEW, isEnabled);
    }

    public void setBookmarksEnabled(boolean isEnabled) {
        setEnabled(ITEM_BOOKMARKS, isEnabled);
    }

    public void setAnnotationsEnabled(boolean isEnabled) {
        setEnabled(ITEM_ANNOTATIONS, isEnabled);
    }

    public void setSettingsEnabled(boolean isEnabled) {
        setEnabled(ITEM_SETTINGS, isEnabled);
    }

    public void setSearchEnabled(boolean isEnabled) {
        setEnabled(ITEM_SEARCH, isEnabled);
    }

    public void setShareEnabled(boolean isEnabled) {
        setEnabled(ITEM_SHARE, isEnabled);
    }

    /** The cart and the list of the shown pages' add-to-cart articles. */
    public void setShoppingCartEnabled(boolean isEnabled) {
        // Both flags always change together, though the settings can still turn off one of the
        // two.
        setEnabled(ITEM_CART, isEnabled);
        setEnabled(ITEM_ADD2CART_LIST, isEnabled);
    }

    public void setAdditionalContentEnabled(boolean isEnabled) {
        setEnabled(ITEM_ADDITIONAL_CONTENT, isEnabled);
    }

    public void setArticleviewEnabled(boolean isEnabled) {
        setEnabled(ITEM_ARTICLEVIEW, isEnabled);
    }

    public boolean isEnabled(int item) {
        // The item must be 0 to 13. For ITEM_SEARCH (5), SETTING_NAMES[5] is "search", so the item
        // needs both its flag and settings.isMenuEnabled("search"). For ITEM_ANNOTATION_UNDO (11)
        // the name is null, so the flag alone decides.
        return enabled[item] && (SETTING_NAMES[item] == null || settings.isMenuEnabled(SETTING_NAMES[item]));
    }

    /** Shows the undo and redo buttons of the annotation bar as the engine allows them. */
    public void updateAnnotationBarButtonItems(boolean undoPossible, boolean redoPossible) {
        setEnabled(ITEM_ANNOTATION_UNDO, undoPossible);
        setEnabled(ITEM_ANNOTATION_REDO, redoPossible);
    }

    public void resetAnnotationBarItems() {
        // Clears the tapped annotation and switches undo and redo off together, so the bar starts
        // empty.
        tappedAnnotationExternalId = null;
        tappedAnnotationPageTitle = null;
        updateAnnotationBarButtonItems(false, false);
    }

    /** Remembers the tapped annotation and opens the annotations list, where it can be edited. */
    public void didTapOnAnnotationWithType(int annotationType, String strokeJson, String externalId,
                                           String pageTitle, int xCoord, int yCoord) {
        // The tap is kept even when the annotations item is off, so the getters below return the
        // last tap either way.
        tappedAnnotationExternalId = externalId;
        tappedAnnotationPageTitle = pageTitle;
        if (listener != null && isEnabled(ITEM_ANNOTATIONS)) {
            listener.onCatalogMenuItemSelected(ITEM_ANNOTATIONS);
        }
    }

    public String getTappedAnnotationExternalId() {
        return tappedAnnotationExternalId;
    }

    public String getTappedAnnotationPageTitle() {
        return tappedAnnotationPageTitle;
    }

    public void createMenu(Menu menu) {
        // Each item's order value is its id, so the menu lists items by id (contents, overview,
        // bookmarks, ..., with search fifth), not in the order of these calls. Titles come from
        // the translations by key.
        add(menu, ITEM_SEARCH, "search_panel_title");
        add(menu, ITEM_TOC, "contents_panel_title");
        add(menu, ITEM_OVERVIEW, "overview_panel_title");
        add(menu, ITEM_BOOKMARKS, "bookmark_panel_title");
        add(menu, ITEM_ANNOTATIONS, "annotation_panel_title");
        add(menu, ITEM_SHARE, "share_panel_title");
        add(menu, ITEM_CART, "shopping_panel_title");
        add(menu, ITEM_ADD2CART_LIST, "product_data_view_button_submit");
        add(menu, ITEM_ADDITIONAL_CONTENT, "additional_content_panel_title");
        // the translations hold no key for the article view and the annotation bar; the app's resources name them
        add(menu, ITEM_ARTICLEVIEW, activity.getString(R.string.help_toolbar_buttons_reader_caption));
        add(menu, ITEM_SETTINGS, "app_settings_section_view_sub_header");
        add(menu, ITEM_ANNOTATION_UNDO, activity.getString(R.string.annotation_undo));
        add(menu, ITEM_ANNOTATION_REDO, activity.getString(R.string.annotation_redo));
    }

    private void add(Menu menu, int item, String titleKey) {
        if (isEnabled(item)) {
            // The title goes through translate(). The items given a resource string instead of a
            // key keep that string, as long as no translation uses it as a key.
            menu.add(Menu.NONE, item, item, translator.translate(titleKey));
        }
    }

    /** Passes a chosen item of this menu on to the listener; false for other items. */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The range check keeps foreign ids, such as those of other fragments' items, away from
        // the arrays, and returning false for them lets the caller handle the item. An enabled
        // item counts as handled even when there is no listener.
        if (item.getItemId() > 0 && item.getItemId() < ITEM_COUNT && isEnabled(item.getItemId())) {
            if (listener != null) {
                listener.onCatalogMenuItemSelected(item.getItemId());
            }
            return true;
        }
        return false;
    }
}
