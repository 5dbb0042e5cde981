/*
 * Reads the bookmarks of one catalog from a string set in private shared preferences. Every stored
 * string is deserialized, those of other catalogs are dropped, and the rest are sorted by page
 * index. Each call reads the preferences afresh, and nothing is cached.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * The bookmarks of all catalogs, kept in the shared preferences {@code preferencesId} as a string
 * set under {@code preferencesName}, one serialized {@link Bookmark} each (the form ShelfMigration
 * writes), so they survive restarts. The list is only read here, so nothing is posted on the bus.
 */
public class BookmarkPreferences {

    private final SharedPreferences preferences;
    private final String preferencesName;

    public BookmarkPreferences(Context context, String preferencesId, String preferencesName, Bus bus) {
        this.preferences = context.getSharedPreferences(preferencesId, Context.MODE_PRIVATE);
        this.preferencesName = preferencesName;
    }

    /** The stored bookmarks of the catalog, in page order; unreadable entries are skipped. */
    public List<Bookmark> getBookmarks(String catalogId) {
        List<Bookmark> bookmarks = new ArrayList<>();
        // A missing key yields the empty set, so the result is an empty list.
        Set<String> stored = preferences.getStringSet(preferencesName, Collections.<String>emptySet());
        for (String serialized : stored) {
            try {
                Bookmark bookmark = Bookmark.deserialize(serialized);
                // A null catalogId matches nothing and gives an empty list.
                if (catalogId != null && catalogId.equals(bookmark.catalogId)) {
                    bookmarks.add(bookmark);
                }
            } catch (BookmarkSerializationException e) {
                Timber.e(e, "Unable to read a bookmark, skipping it.");
            }
        }
        Collections.sort(bookmarks, new Comparator<Bookmark>() {
            @Override
            public int compare(Bookmark a, Bookmark b) {
                // Sorts ascending by pageIndex, so indexes 5, 2, 9 become 2, 5, 9. The sort is
                // stable, so equal indexes stay in the set's iteration order.
                return a.pageIndex < b.pageIndex ? -1 : (a.pageIndex == b.pageIndex ? 0 : 1);
            }
        });
        return bookmarks;
    }
}
