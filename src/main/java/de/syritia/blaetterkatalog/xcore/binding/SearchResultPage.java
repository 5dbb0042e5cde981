/*
 * Represents one page of a search result with its hits, hit count and display text. Hits from
 * several queries are merged into one page through addHits. A hit is folded into an existing hit
 * when their coordinate strings overlap by containment, instead of being added again. Pages order
 * by numeric page id, with null pages first.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchResultPage implements Comparable<SearchResultPage> {

    private String htmlText;
    private Page page;
    private int hitsPerPage;
    /**
     * The list is handed out directly by getSearchResultHits, so callers that add to it bypass
     * addHit's merging.
     */
    final List<SearchResultHit> searchResultHits = new ArrayList<SearchResultHit>();
    public String originalQuery;

    private SearchResultPage() {
    }

    public static SearchResultPage create() {
        return new SearchResultPage();
    }

    public SearchResultPage(Page _page, int _hitsPerPage, String _htmlText) {
        setPage(_page);
        setHitsPerPage(_hitsPerPage);
        setHtmlText(_htmlText);
    }

    /**
     * This constructor leaves hitsPerPage at 0, so getHitsPerPage reports the hit list size.
     */
    public SearchResultPage(Page page, String original_page_query) {
        this.page = page;
        this.originalQuery = original_page_query;
    }

    /**
     * @return the first hit whose coordinates are contained in the given coordinates string, or <code>null</code>
     */
    private SearchResultHit getHitContainedInCoordinates(String coords) {
        for (SearchResultHit hit : searchResultHits) {
            if (coords.contains(hit.getCoordsAsString())) {
                return hit;
            }
        }
        return null;
    }

    public void addHit(SearchResultHit hit) {
        // A new hit merges into the first existing hit whose coordinate string occurs inside its
        // own; otherwise it is appended.
        SearchResultHit existingHit = getHitContainedInCoordinates(hit.getCoordsAsString());
        if (existingHit == null) {
            searchResultHits.add(hit);
        } else {
            existingHit.updateFromHit(hit);
        }
    }

    public void addHits(SearchResultPage page) {
        // A null page is ignored. Hits are added one by one so each goes through the merge check.
        if (page == null) return;
        List<SearchResultHit> newHits = page.getSearchResultHits();
        for (SearchResultHit hit : newHits) {
            addHit(hit);
        }
    }

    public int getHitsPerPage() {
        // A nonzero explicit count wins; otherwise the current number of hits is used.
        return hitsPerPage != 0 ? hitsPerPage : getSearchResultHits().size();
    }

    public String getHtmlText() {
        return htmlText;
    }

    public int getMaxHitId() {
        // Starts at 0, so with no hits or only negative ids the result is 0.
        int id = 0;
        for (SearchResultHit hit : searchResultHits) {
            id = Math.max(id, hit.getId());
        }
        return id;
    }

    public int getMinHitId() {
        Integer id = null;
        for (SearchResultHit hit : searchResultHits) {
            // Negative ids are skipped, and the result is 0 if no id remains.
            if(hit.getId() >= 0) {
                if (id != null) {
                    id = Math.min(id, hit.getId());
                } else {
                    id = hit.getId();
                }
            }
        }
        return id == null ? 0 : id;
    }

    public Page getPage() {
        return page;
    }

    public List<SearchResultHit> getSearchResultHits() {
        return searchResultHits;
    }

    public void set(Page _page, int _hitsPerPage, String _htmlText) {
        setPage(_page);
        setHitsPerPage(_hitsPerPage);
        setHtmlText(_htmlText);

    }

    public void setHitsPerPage(int _hitsPerPage) {
        hitsPerPage = _hitsPerPage;
    }

    public void setHtmlText(String _htmlText) {
        htmlText = _htmlText;
    }

    public void setPage(Page _page) {
        page = _page;
    }

    @Override
    public String toString() {
        return "SearchResultPage " + (page == null ? "null page" : page) + "  hits: " + getHitsPerPage() + "  text: " + originalQuery;
    }

    /**
     * Null and non-numeric ids both count as 0, the latter with a log entry, so they sort
     * alongside page id 0.
     */
    private static int pageIdAsInteger(String pageId) {
        if (pageId == null) {
            return 0;
        }
        int s = 0;
        try {
            s = Integer.valueOf(pageId);
        } catch (NumberFormatException e) {
            Timber.e("Could not format %s as integer.", pageId);
        }
        return s;
    }

    @Override
    public int compareTo(SearchResultPage other) {
        if (other.page == null && page == null) {
            return 0;
        }
        if (page == null) {
            return -1;
        }
        if (other.page == null) {
            return 1;
        }
        // Subtracts the numeric ids: pages "12" and "3" compare as 9, so "3" sorts before "12",
        // unlike string order.
        return pageIdAsInteger(page.getPageId()) - pageIdAsInteger(other.page.getPageId());
    }
}
