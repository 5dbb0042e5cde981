// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the config of
// one catalog to open. The app's XCoreCatalogConfigExtenders extend it before the engine opens the catalog;
// it also names the app's bookmark store, in which the engine keeps the bookmarks.
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;

public class CatalogConfig {
    private final String catalogId;
    private final String catalogLocation;
    private final String searchUrl;
    private String bookmarksPreferencesId;
    private String bookmarksPreferencesName;

    /**
     * @param catalogLocation the downloaded catalog's folder, or the display title of an online catalog
     */
    public CatalogConfig(String catalogId, String catalogLocation, String searchUrl) {
        this.catalogId = catalogId;
        this.catalogLocation = catalogLocation;
        this.searchUrl = searchUrl;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogLocation() {
        return catalogLocation;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    /** The app's bookmark store, where the engine keeps the bookmarks: shared preferences id, string set name. */
    public void setBookmarksPersistenceInfo(String preferencesId, String preferencesName) {
        this.bookmarksPreferencesId = preferencesId;
        this.bookmarksPreferencesName = preferencesName;
    }

    public String getBookmarksPreferencesId() {
        return bookmarksPreferencesId;
    }

    public String getBookmarksPreferencesName() {
        return bookmarksPreferencesName;
    }

    public ApplicationConfig getApplicationConfig() {
        return Application.getConfig();
    }
}
