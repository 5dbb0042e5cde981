// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// application config: the offline-search flags it reads (engine defaults below) and the values the app
// sets before a catalog is opened (TOC file name, extra page-XML marker values, search highlight URL).
package de.syritia.blaetterkatalog.xcore;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApplicationConfig {
    private String tocFilename = "toc.txt";
    private final Map<String, String> additionalPageXmlMarkerValues = new LinkedHashMap<>();
    private String searchHighlightUrl;

    public boolean getOfflineSearchEnableArtnoSearch() {
        return true;
    }

    public boolean getOfflineSearchAdditionalUnfilteredSearch() {
        return true;
    }

    public boolean getOfflineSearchUseLeadingWildcard() {
        return false;
    }

    public boolean getOfflineSearchUseTrailingWildcard() {
        return true;
    }

    public boolean getOfflineSearchUseWildcardForArtno() {
        return true;
    }

    public int getOfflineDatabaseSearchLimit() {
        return 500;
    }

    public int getOfflineResultPagesSearchLimit() {
        return 100;
    }

    public boolean getOfflineSearchStopAndCombineToEmpty() {
        return true;
    }

    public boolean getOfflineSearchCleanTokens() {
        return true;
    }

    /** 1 = AND, 2 = OR (OfflineSearch.SEARCH_MODE_*). */
    public int getOfflineSearchMode() {
        return 1;
    }

    public String getTocFilename() {
        return tocFilename;
    }

    public void setTocFilename(String tocFilename) {
        this.tocFilename = tocFilename;
    }

    public void setAdditionalPageXmlMarkerValue(String key, String value) {
        additionalPageXmlMarkerValues.put(key, value);
    }

    public Map<String, String> getAdditionalPageXmlMarkerValues() {
        return additionalPageXmlMarkerValues;
    }

    public String getSearchHighlightUrl() {
        return searchHighlightUrl;
    }

    public void setSearchHighlightUrl(String searchHighlightUrl) {
        this.searchHighlightUrl = searchHighlightUrl;
    }
}
