/*
 * Holds one bookmarked catalog page and converts it to and from a JSON string. serialize writes
 * the seven constructor fields. deserialize reads them back and rebuilds the bookmark through the
 * constructor, which recomputes bookmarkId, so that id is never stored.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmark;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bookmarked page of a catalog. Bookmarks are stored as strings (one JSON object each) in a
 * string set of the shared preferences; see {@link BookmarkPreferences}.
 */
public class Bookmark {

    public final String catalogId;
    public final String pageName;
    public final String thumbUrl;
    public final int pageIndex;
    public final String pageId;
    public final String catalogVersion;
    public final String comment;
    /** Identifies the bookmark within all catalogs: the catalog id and the page id. */
    public final String bookmarkId;

    public Bookmark(String catalogId, String pageName, String thumbUrl, int pageIndex, String pageId,
                    String catalogVersion, String comment) {
        this.catalogId = catalogId;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.pageIndex = pageIndex;
        this.pageId = pageId;
        this.catalogVersion = catalogVersion;
        this.comment = comment;
        // Null parts are concatenated as the text null. For example, catalogId c1 and pageId p7
        // give c1-p7.
        this.bookmarkId = catalogId + "-" + pageId;
    }

    public static String serialize(Bookmark bookmark) throws BookmarkSerializationException {
        try {
            JSONObject o = new JSONObject();
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // string.
            o.put("catalogId", bookmark.catalogId);
            o.put("pageName", bookmark.pageName);
            o.put("thumbUrl", bookmark.thumbUrl);
            o.put("pageIndex", bookmark.pageIndex);
            o.put("pageId", bookmark.pageId);
            o.put("catalogVersion", bookmark.catalogVersion);
            o.put("comment", bookmark.comment);
            return o.toString();
        } catch (JSONException e) {
            throw new BookmarkSerializationException("Cannot serialize bookmark " + bookmark.bookmarkId, e);
        }
    }

    public static Bookmark deserialize(String serialized) throws BookmarkSerializationException {
        try {
            JSONObject o = new JSONObject(serialized);
            // optString with a null fallback turns a missing key back into null, which matches the
            // keys serialize leaves out. pageIndex is read with getInt and is required, so a
            // string without it throws JSONException, which is rethrown below.
            return new Bookmark(o.optString("catalogId", null), o.optString("pageName", null),
                    o.optString("thumbUrl", null), o.getInt("pageIndex"), o.optString("pageId", null),
                    o.optString("catalogVersion", null), o.optString("comment", null));
        } catch (JSONException e) {
            throw new BookmarkSerializationException("Cannot read bookmark " + serialized, e);
        }
    }
}
