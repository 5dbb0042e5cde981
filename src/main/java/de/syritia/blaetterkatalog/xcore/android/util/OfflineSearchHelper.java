/*
 * Runs offline text search over a catalog's SQLite word index. The constructor opens the database
 * read-only and keeps it open. search groups matching words into SearchResultPage objects, one hit
 * per word, and getSurroundingText then fills a page's HTML snippet from the same tables. Call
 * close when done; neither query can run afterwards.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultHit;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries a downloaded catalog's search database (sqlite/bksearch.db) for OfflineSearch. The
 * database holds the catalog's words with their place on the page:
 * <pre>
 * pages(page_id TEXT, page_index INTEGER, page_name TEXT)
 * words(page_id TEXT, hit_id INTEGER, word TEXT, x1 INTEGER, y1 INTEGER, x2 INTEGER, y2 INTEGER)
 * </pre>
 * hit_id numbers the words of a page in reading order; x1, y1, x2, y2 is the word's rectangle.
 */
public class OfflineSearchHelper {
    private final Context context;
    private final SQLiteDatabase database;

    public OfflineSearchHelper(Context context, File databaseFile) {
        this.context = context;
        this.database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * The pages with words matching the term (case-insensitive, with the wildcards asked for), at
     * most limit words, ordered by page; each matching word is one hit. Null or blank terms find
     * nothing.
     */
    public ArrayList<SearchResultPage> search(String term, boolean leadingWildcard, boolean trailingWildcard, int limit) {
        ArrayList<SearchResultPage> result = new ArrayList<>();
        if (term == null || term.trim().isEmpty()) {
            return result;
        }
        // For example, " shoe " with only the trailing wildcard gives "shoe%", which matches
        // "shoes" but not "snowshoe".
        String pattern = (leadingWildcard ? "%" : "") + term.trim() + (trailingWildcard ? "%" : "");
        Map<String, SearchResultPage> pages = new LinkedHashMap<>();
        // The pattern is bound as a parameter. Only the int limit is concatenated into the SQL,
        // and a negative limit becomes LIMIT 0.
        Cursor c = database.rawQuery("SELECT w.page_id, p.page_index, p.page_name, w.hit_id, w.x1, w.y1, w.x2, w.y2"
                        + " FROM words w JOIN pages p ON p.page_id = w.page_id WHERE w.word LIKE ?"
                        + " ORDER BY p.page_index, w.hit_id LIMIT " + Math.max(0, limit),
                new String[]{pattern});
        try {
            // Rows come sorted by page index, and the LinkedHashMap keeps first-seen order, so
            // pages stay in index order. The limit counts words: limit 3, with two hits on page 2
            // and two on page 5, gives page 2 with two hits and page 5 with one.
            while (c.moveToNext()) {
                String pageId = c.getString(0);
                SearchResultPage page = pages.get(pageId);
                if (page == null) {
                    // Each page id gets one Page object, built from its first row. The untrimmed
                    // term, not the pattern, is stored.
                    page = new SearchResultPage(new Page(pageId, c.getInt(1), c.getString(2), null), term);
                    pages.put(pageId, page);
                }
                page.addHit(new SearchResultHit(c.getInt(3),
                        Collections.singletonList(new int[]{c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7)})));
            }
        } finally {
            c.close();
        }
        result.addAll(pages.values());
        return result;
    }

    /**
     * Sets the page's text snippet: the words around its first hit, up to the given number on
     * each side, with the hit words in bold.
     */
    public void getSurroundingText(SearchResultPage page, int words) {
        if (page == null || page.getPage() == null) {
            return;
        }
        // The window is centred on the lowest hit id. With a lowest hit of 10 and words 3, it
        // covers hit ids 7 to 13, at most seven words; words 0 gives just that hit.
        int first = page.getMinHitId();
        ArrayList<Integer> hitIds = new ArrayList<>();
        for (SearchResultHit hit : page.getSearchResultHits()) {
            hitIds.add(hit.getId());
        }
        StringBuilder text = new StringBuilder();
        Cursor c = database.rawQuery("SELECT hit_id, word FROM words WHERE page_id = ? AND hit_id BETWEEN ? AND ?"
                        + " ORDER BY hit_id",
                new String[]{page.getPage().getPageId(), String.valueOf(first - words), String.valueOf(first + words)});
        try {
            while (c.moveToNext()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                // Each word is HTML-escaped before the bold tags are added, so only the b tags act
                // as markup.
                String word = android.text.TextUtils.htmlEncode(c.getString(1));
                // Every hit inside the window is bolded, not only the first one.
                text.append(hitIds.contains(c.getInt(0)) ? "<b>" + word + "</b>" : word);
            }
        } finally {
            c.close();
        }
        page.setHtmlText(text.toString());
    }

    public void close() {
        database.close();
    }
}
