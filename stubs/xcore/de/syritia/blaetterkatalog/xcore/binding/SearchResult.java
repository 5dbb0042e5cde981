// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): a finished search. The result code is 0 when pages were found and 1 when the list is empty.
package de.syritia.blaetterkatalog.xcore.binding;

public class SearchResult {
    private final int resultCode;
    private final String query;
    private final int hits;
    private final String errorMessage;
    private final double duration;
    private final SearchResultPageArray resultPages;

    public SearchResult(int resultCode, String query, int hits, String errorMessage, double duration,
                        SearchResultPageArray resultPages) {
        this.resultCode = resultCode;
        this.query = query;
        this.hits = hits;
        this.errorMessage = errorMessage;
        this.duration = duration;
        this.resultPages = resultPages;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getQuery() {
        return query;
    }

    public int getHits() {
        return hits;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public double getDuration() {
        return duration;
    }

    public SearchResultPageArray getResultPages() {
        return resultPages;
    }
}
