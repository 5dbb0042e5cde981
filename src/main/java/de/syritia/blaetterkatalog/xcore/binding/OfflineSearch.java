/*
 * Runs a full-text search over the offline SQLite index through OfflineSearchHelper and turns the
 * matching pages into a SearchResult. search tries up to three stages in turn, each used only when
 * the one before found no pages: the query reduced to letters and digits, then the raw query, then
 * each space-separated token searched alone. The token results are merged page by page with AND or
 * OR logic. Merging matches pages by page id and folds the hits of a duplicate into one page
 * object. Switches and limits are static fields read once from the application config. The last
 * result search builds is stored in currentSearchResult, which getHighlights reads.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.content.Context;
import android.os.Build;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.util.OfflineSearchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import timber.log.Timber;

public class OfflineSearch {

    private OfflineSearch() {
    }

    public static OfflineSearch create() {
        return new OfflineSearch();
    }

    /**
     * Set only when search builds a result; a failed search leaves the previous value in place, so
     * getHighlights keeps answering for the older result.
     */
    SearchResult currentSearchResult = null;

    private boolean hasResults(List<SearchResultPage> resultPages) {
        return resultPages != null && resultPages.size() > 0;
    }

    /**
     * Keeps only the pages of <code>_combined_result</code> that are also contained in
     * <code>_single_result_query</code> and merges their hits.
     * 
     * @param _combined_result     base result or <code>null</code>.
     * @param _single_result_query query results to match against
     *                             <code>_combined_result</code>
     * @return the <code>_combined_result</code>
     */
    private ArrayList<SearchResultPage> combineResultWithAnd(
            ArrayList<SearchResultPage> _combined_result,
            ArrayList<SearchResultPage> _single_result_query) {
        // do an 'AND' combination with the other queries result list
        if (_combined_result == null) {
            // A null base becomes an empty list, and an empty base stays empty whatever the query
            // found, so AND with nothing yields nothing.
            _combined_result = new ArrayList<SearchResultPage>();
        }
        // Because an empty token result returns the base untouched, a token with no hits never
        // removes pages from an AND result.
        if (!hasResults(_single_result_query)) {
            // we leave _combined_result unchanged
            return _combined_result;
        }
        // Pages to drop are gathered first and removed after the loop, because removing from
        // _combined_result while iterating it would throw ConcurrentModificationException.
        HashMap<SearchResultPage, String> remove_list = new HashMap<SearchResultPage, String>();
        for (SearchResultPage oldPage : _combined_result) {
            // Pages match by page id, and the surviving base page absorbs the query page's hits in
            // place, so the page objects change even when the caller passed a copy of the list.
            // Example: base ids 1, 2, 3 and query ids 2, 5 leave only page 2, carrying both sets
            // of hits.
            SearchResultPage temp = contains(_single_result_query, oldPage);
            if (temp != null) {
                oldPage.addHits(temp);
            } else {
                remove_list.put(oldPage, "");
            }
        }
        for (SearchResultPage removePage : remove_list.keySet()) {
            _combined_result.remove(removePage);
        }
        return _combined_result;
    }

    /**
     * Every page of new_result is merged into existing: a page already present by id takes the new
     * hits, and any other page object is appended as is. Example: existing ids 1, 2, 3 and new ids
     * 2, 5 give 1, 2, 3, 5.
     */
    private ArrayList<SearchResultPage> combineResultWithOr(
            ArrayList<SearchResultPage> existing,
            ArrayList<SearchResultPage> new_result) {
        // do an 'OR' combination with the other queries result list
        if (existing == null) {
            existing = new ArrayList<SearchResultPage>();
        }
        if (!hasResults(new_result)) {
            // we leave existing unchanged
            return existing;
        }
        for (SearchResultPage newPage : new_result) {
            SearchResultPage existing_temp = contains(existing, newPage);
            if (existing_temp != null) {
                // merge hits into the existing page
                existing_temp.addHits(newPage);
            } else {
                // add page to result set
                existing.add(newPage);
            }
        }
        return existing;
    }

    private SearchResultPage contains(List<SearchResultPage> list,
                                      SearchResultPage searchPage) {
        // Returns null for a null or empty list. It also returns null when searchPage, its page or
        // its id is null, so such pages never match: OR appends them and AND drops them.
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }

        String id_query = null;
        if (searchPage != null && searchPage.getPage() != null
                && searchPage.getPage().getPageId() != null) {
            id_query = searchPage.getPage().getPageId();
        }

        if (id_query == null) {
            return null;
        }

        // Linear scan comparing id strings; elements lacking a page or id are skipped, and the
        // first match wins.
        for (SearchResultPage element : list) {
            if (element.getPage() != null && element.getPage().getPageId() != null) {
                if (id_query.equals(element.getPage().getPageId())) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Digits and letters are the only characters kept in an article-number query. Older platforms
     * without Character.isAlphabetic use the category check in isAlphabetic instead.
     */
    private static boolean isValidChar(char cl) {
        // Character.isAlphabetic needs API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Character.isDigit(cl) || Character.isAlphabetic(cl);
        }
        return Character.isDigit(cl) || isAlphabetic(cl);
    }

    private String getCleanQuery(String original_pageno_query) {
        // Token cleaning reuses the article-number filter, so a cleaned token keeps only letters
        // and digits.
        return getArtnoQuery(original_pageno_query);
    }

    private String getArtnoQuery(String original_pageno_query) {
        // Returns null for null or whitespace-only input, otherwise the trimmed input with every
        // character that is not a letter or digit removed. Example: " AB-12 3 " trims to "AB-12 3"
        // and becomes "AB123".
        if (original_pageno_query == null) {
            return null;
        }
        original_pageno_query = original_pageno_query.trim();
        if (original_pageno_query.length() == 0) {
            return null;
        }

        String artno_query = "";
        for (int i = 0; i < original_pageno_query.length(); i++) {
            char qChar = original_pageno_query.charAt(i);
            if (isValidChar(qChar)) {
                artno_query += qChar;
            }
        }

        return artno_query;
    }

    private static boolean isAlphabetic(char qChar) {
        // Counts the Unicode letter categories plus letter numbers as alphabetic, judged from the
        // character's general category alone.
        int type = Character.getType(qChar);
        if (type == Character.UPPERCASE_LETTER || type == Character.LOWERCASE_LETTER
                || type == Character.TITLECASE_LETTER || type == Character.MODIFIER_LETTER
                || type == Character.OTHER_LETTER || type == Character.LETTER_NUMBER) {
            return true;
        }
        return false;
    }

    /**
     * These are the values SEARCH_MODE is compared against. Any other configured value makes token
     * combining log an error and keep the first token's result.
     */
    public static final int SEARCH_MODE_AND = 1;
    public static final int SEARCH_MODE_OR = 2;

    /**
     * These fields are read once when the class is initialised, so later config changes are not
     * seen, and Application.getConfig() must be usable before this class is first touched.
     */
    public static boolean ENABLE_ARTNO_SEARCH = Application.getConfig().getOfflineSearchEnableArtnoSearch();
    public static boolean ADDITIONAL_UNFILTERED_SEARCH = Application.getConfig().getOfflineSearchAdditionalUnfilteredSearch();
    public static boolean ALLOW_LEADING_WILDCARD = Application.getConfig().getOfflineSearchUseLeadingWildcard();
    public static boolean ALLOW_TRAILING_WILDCARD = Application.getConfig().getOfflineSearchUseTrailingWildcard();
    public static boolean USE_WILDCARDS_FOR_ARTNOSEARCH = Application.getConfig().getOfflineSearchUseWildcardForArtno();
    public static int DATABASE_SEARCH_LIMIT = Application.getConfig().getOfflineDatabaseSearchLimit();
    public static int RESULT_PAGES_SEARCH_LIMIT = Application.getConfig().getOfflineResultPagesSearchLimit();
    public static boolean STOP_AND_COMBINE_TO_EMPTY_RESULT = Application.getConfig().getOfflineSearchStopAndCombineToEmpty();

    public static boolean CLEAN_TOKENS = Application.getConfig().getOfflineSearchCleanTokens();
    /**
     * StringTokenizer skips empty tokens, so runs of spaces do not produce empty searches.
     */
    public static String QUERY_TOKEN_DELIMITER = " ";

    public static int SEARCH_MODE = Application.getConfig().getOfflineSearchMode();

    /**
     * Returns null when the index file or the renderer context is missing or any step throws;
     * otherwise returns a result whose hit total is the sum over the returned pages.
     */
    public SearchResult search(String query) {
        File file = FileLoaderFactory.getOfflineFile("/sqlite/bksearch.db");
        if (file == null) {
            Timber.i("No offline search file found.");
            return null;
        }
        Timber.d("Using offline search file: '%s'.", file.getAbsolutePath());
        Context context = XCoreRenderer.getCurrentXCoreContext();
        if (context == null) {
            Timber.e("XCore-Context already null. Can\'t perform offline search.");
            return null;
        }
        OfflineSearchHelper oss = null;
        try {
            oss = new OfflineSearchHelper(context, file);
            long starttime = System.currentTimeMillis();

            // first: we try an artno query
            String artno_query = getArtnoQuery(query);
            // Log.debug discards its input, so the debug messages built in this method are never
            // written.
            Log.debug("OfflineSearch", "artno query: " + artno_query);

            ArrayList<SearchResultPage> pages = null;
            // With article search disabled, pages stays null, which hasResults treats as empty, so
            // the later stages run.
            if (ENABLE_ARTNO_SEARCH) {
                if (USE_WILDCARDS_FOR_ARTNOSEARCH) {
                    pages = oss.search(artno_query, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
                } else {
                    pages = oss.search(artno_query, false, false, DATABASE_SEARCH_LIMIT);
                }
            }

            Log.debug("OfflineSearch", "artno query result: " + (pages != null ? pages.size() : "null") + " result pages");
            if (!hasResults(pages)) {

                Log.debug("OfflineSearch",
                        "artno query: " + artno_query + " has " + (pages != null ? pages.size() : "null") + " results");

                // second we try an unfiltered query
                if (ADDITIONAL_UNFILTERED_SEARCH) {
                    pages = oss.search(query, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
                    Log.debug("OfflineSearch",
                            "unfiltered query: " + query + " has " + (pages != null ? pages.size() : "null") + " results");
                }

                // third we try the query token by token
                if (!hasResults(pages)) {

                    StringTokenizer st = new StringTokenizer(query, QUERY_TOKEN_DELIMITER);
                    // Stays null until the first token is searched; that first result is taken as
                    // is, and later tokens are merged into it.
                    ArrayList<SearchResultPage> combined_result = null;
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        if (CLEAN_TOKENS) {
                            token = getCleanQuery(token);
                        }
                        ArrayList<SearchResultPage> result_page = oss.search(token, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
                        Log.debug("OfflineSearch",
                                "query token: " + token + " with " + (result_page != null ? result_page.size() : "null") + " results");

                        if (combined_result != null) {

                            // Example for the tokens "red shoe": red finds ids 1, 2, 3 and shoe
                            // finds 2, 5, so OR leaves 1, 2, 3, 5 and AND leaves 2 with both
                            // tokens' hits.
                            if (SEARCH_MODE == SEARCH_MODE_OR) {
                                // OR like searches
                                combined_result = combineResultWithOr(combined_result, result_page);
                            } else if (SEARCH_MODE == SEARCH_MODE_AND) {
                                // AND like searches
                                result_page = combineResultWithAnd(new ArrayList<SearchResultPage>(combined_result), result_page);
                                // Stops only when a token has results that share no page with the
                                // pages so far, and keeps those earlier pages. A token with no
                                // results leaves the copy unchanged and so never triggers this.
                                if (STOP_AND_COMBINE_TO_EMPTY_RESULT) {
                                    // combineResultWithAnd trimmed a copy of the list, so
                                    // combined_result here still holds the result from before
                                    // this token.
                                    if (hasResults(combined_result) && !hasResults(result_page)) {
                                        Log.debug("OfflineSearch", "stop and combining as this would result in empty result for " + query + " at current token " + token);
                                        break;
                                    }
                                }
                                // Without the stop rule, an AND miss empties the result, and later
                                // tokens cannot refill it because AND only removes pages.
                                combined_result = result_page;
                            } else {
                                Log.error("OfflineSearch", "unsupported search mode " + SEARCH_MODE);
                            }
                        } else {
                            combined_result = result_page;
                        }
                        Log.debug("OfflineSearch", "combine results to : " + (combined_result != null ? combined_result.size() : "null") + " results");
                    }
                    // Only OR results are sorted; AND results keep the order of the first token's
                    // pages, since AND only removes entries.
                    if (SEARCH_MODE == SEARCH_MODE_OR) {
                        // sort OR result by hits, descending

                        Collections.sort(combined_result, new Comparator<SearchResultPage>() {
                            @Override
                            public int compare(SearchResultPage lhs, SearchResultPage rhs) {
                                // Sorts descending by getHitsPerPage, which falls back to the hit
                                // list size when no explicit count was set.
                                return rhs.getHitsPerPage() - lhs.getHitsPerPage();
                            }
                        });
                        for (SearchResultPage page : combined_result) {
                            Log.debug("OfflineSearch", "sorted or: " + page);
                        }
                    }

                    pages = combined_result;
                } else {
                    Log.debug("OfflineSearch", "unfiltered query: " + artno_query + " has " + pages.size() + " results");
                }
            } else {
                Log.debug("OfflineSearch", "artno query: " + artno_query + " has " + pages.size() + " results");
            }


            // The cap is applied after sorting, so an OR search keeps the pages with the most
            // hits. The subList is copied so the kept list no longer depends on the one it was cut
            // from.
            if(pages.size() > RESULT_PAGES_SEARCH_LIMIT) {
                pages = new ArrayList<SearchResultPage>(pages.subList(0, RESULT_PAGES_SEARCH_LIMIT));
            }

            Log.debug("OfflineSearch", "time " + (System.currentTimeMillis() - starttime) + " ms");


            long textStartTime = System.currentTimeMillis();
            // Surrounding text is fetched only for the pages that survive the cap.
            for (SearchResultPage page : pages) {
                oss.getSurroundingText(page, 7);
            }
            Log.debug("OfflineSearch", "text " + (System.currentTimeMillis() - textStartTime) + " ms");

            // Elapsed time of the whole search in seconds, passed into the SearchResult.
            double d = ((System.currentTimeMillis() - starttime) / 1000.0);


            SearchResult sr = null;
            if (pages != null) {
                // lastPage is 0 when any page was found and 1 for an empty list.
                int lastPage = pages.size() > 0 ? 0 : 1;
                int hits = 0;
                // The total sums each page's hit count; for example, pages with 3 and 2 hits give
                // 5.
                for (SearchResultPage resultPage : pages) {
                    hits += resultPage.getHitsPerPage();
                }
                SearchResultPageArray rpa = new SearchResultPageArray();
                rpa.setSearchResultPageArrayList(pages);

                sr = new SearchResult(lastPage,
                        query,
                        hits,
                        null,
                        d,
                        rpa);

                // set the current result so we can generate highlights for it
                // if needed
                currentSearchResult = sr;
            }

            return sr;
        } catch (Exception e) {
            // Any exception is logged and falls through to the null return below. The finally
            // block still closes the helper and ignores errors from close.
            Timber.e(e, "Error on offline search.");
        } finally {
            try {
                if (oss != null) {
                    oss.close();
                }
            } catch (Exception e) {
            }
        }
        Log.error("OfflineSearch", "failed - no results");
        return null;

    }

    /**
     * Finds the page with this id in the stored result and gathers the coordinate tuples of all
     * its hits; the first matching page wins. Returns null when there is no id, no stored result
     * or no page with that id.
     */
    public SearchHighlights getHighlights(String searchResultPageId) {
        if (searchResultPageId == null) {
            return null;
        }
        if (currentSearchResult == null) {
            return null;
        }
        if (currentSearchResult.getResultPages() == null) {
            return null;
        }

        SearchHighlights sh = null;
        for (SearchResultPage resultPage : currentSearchResult.getResultPages().getSearchResultPageArrayList()) {
            if (searchResultPageId.equals(resultPage.getPage().getPageId())) {
                List<int[]> rects = new ArrayList<int[]>();
                for (SearchResultHit hit : resultPage.getSearchResultHits()) {
                    rects.addAll(hit.getCoordinateTuples());
                }
                sh = new SearchHighlights(rects);
                break;
            }
        }
        return sh;
    }
}
