/*
 * Carries the parameters a catalog viewer is opened with and lets them cross an Android Parcel.
 * The constructor fixes the catalog id and location, and the setters fill the remaining fields
 * afterwards. writeToParcel writes thirteen values in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The config extension
 * handler and the add-to-cart handler are skipped by both, so a bundle rebuilt from a parcel
 * always has them null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything the viewer is opened with (see {@link de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog.Builder}).
 * It travels in the viewer's Intent; the config extension handler and the add-to-cart handler are
 * set in process only and are not parcelled.
 */
public class XCoreDataBundle implements Parcelable {

    /**
     * Extends the engine's config with values of the embedding app.
     */
    public interface XCoreConfigExtensionHandler {
        Map<String, String> getAdditionalPageMarkerValues();

        String getExtendedSearchHighlightUrl();
    }

    private final String catalogId;
    private final String catalogLocation;
    private String catalogName;
    private String catalogVersion;
    private String searchUrl;
    private String pageId;
    private BlaetterkatalogCallback callback;
    private boolean initialToc;
    private String initialSearchQuery;
    /**
     * Final and created empty, so callers fill it through getTranslations(), which exposes the
     * live map; there is no setter, and a parcel read adds into this existing instance.
     */
    private final Map<String, String> translations = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private String bookmarksPreferencesId;
    private String bookmarksPreferencesName;
    private XCoreConfigExtensionHandler xCoreConfigExtensionHandler;
    private Add2CartHandler xCoreAdd2CartHandler;

    public XCoreDataBundle(String catalogId, String catalogLocation) {
        this.catalogId = catalogId;
        this.catalogLocation = catalogLocation;
    }

    public String getCatalogId() {
        return catalogId;
    }

    /** The downloaded catalog's folder, or the display title of an online catalog. */
    public String getCatalogLocation() {
        return catalogLocation;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogVersion() {
        return catalogVersion;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public BlaetterkatalogCallback getCallback() {
        return callback;
    }

    public boolean isInitialToc() {
        return initialToc;
    }

    public String getInitialSearchQuery() {
        return initialSearchQuery;
    }

    public void setInitialSearchQuery(String initialSearchQuery) {
        this.initialSearchQuery = initialSearchQuery;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public String getBookmarksPreferencesId() {
        return bookmarksPreferencesId;
    }

    public String getBookmarksPreferencesName() {
        return bookmarksPreferencesName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogVersion(String catalogVersion) {
        this.catalogVersion = catalogVersion;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setCallback(BlaetterkatalogCallback callback) {
        this.callback = callback;
    }

    public void setInitialToc(boolean initialToc) {
        this.initialToc = initialToc;
    }

    /**
     * Sets id and name together; either value may be null.
     */
    public void setBookmarksPersistenceInfo(String preferencesId, String preferencesName) {
        this.bookmarksPreferencesId = preferencesId;
        this.bookmarksPreferencesName = preferencesName;
    }

    public XCoreConfigExtensionHandler getXCoreConfigExtensionHandler() {
        return xCoreConfigExtensionHandler;
    }

    public void setXCoreConfigExtensionHandler(XCoreConfigExtensionHandler xCoreConfigExtensionHandler) {
        this.xCoreConfigExtensionHandler = xCoreConfigExtensionHandler;
    }

    public Add2CartHandler getXCoreAdd2CartHandler() {
        return xCoreAdd2CartHandler;
    }

    public void setXCoreAdd2CartHandler(Add2CartHandler xCoreAdd2CartHandler) {
        this.xCoreAdd2CartHandler = xCoreAdd2CartHandler;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; adding
        // a field in only one of them shifts every later value, so catalogName would be read into
        // catalogVersion.
        out.writeString(catalogId);
        out.writeString(catalogLocation);
        out.writeString(catalogName);
        out.writeString(catalogVersion);
        out.writeString(searchUrl);
        out.writeString(pageId);
        // Stores the callback's class name and its own parcel data, so BlaetterkatalogCallback
        // must itself be Parcelable; a null callback is written as null and reads back as null.
        out.writeParcelable(callback, flags);
        // Booleans go as ints: true becomes 1, and the reader maps only 1 back to true and
        // anything else to false.
        out.writeInt(initialToc ? 1 : 0);
        out.writeString(initialSearchQuery);
        out.writeMap(translations);
        out.writeMap(settings);
        out.writeString(bookmarksPreferencesId);
        out.writeString(bookmarksPreferencesName);
    }

    @SuppressWarnings("unchecked")
    private XCoreDataBundle(Parcel in) {
        catalogId = in.readString();
        catalogLocation = in.readString();
        catalogName = in.readString();
        catalogVersion = in.readString();
        searchUrl = in.readString();
        pageId = in.readString();
        // Uses this class's ClassLoader to find the callback's concrete class and its CREATOR, so
        // the callback class must be visible to that loader.
        callback = in.readParcelable(XCoreDataBundle.class.getClassLoader());
        initialToc = in.readInt() == 1;
        initialSearchQuery = in.readString();
        // Fills the already created final map rather than replacing it; the ClassLoader is passed
        // for map entries that are not built-in types.
        in.readMap(translations, XCoreDataBundle.class.getClassLoader());
        in.readMap(settings, XCoreDataBundle.class.getClassLoader());
        bookmarksPreferencesId = in.readString();
        bookmarksPreferencesName = in.readString();
    }

    public static final Creator<XCoreDataBundle> CREATOR = new Creator<XCoreDataBundle>() {
        @Override
        public XCoreDataBundle createFromParcel(Parcel in) {
            return new XCoreDataBundle(in);
        }

        @Override
        public XCoreDataBundle[] newArray(int size) {
            // Required by the Creator contract for parcelling arrays; it returns an array of nulls
            // of the requested size.
            return new XCoreDataBundle[size];
        }
    };
}
