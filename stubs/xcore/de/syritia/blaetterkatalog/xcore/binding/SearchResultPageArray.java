// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's list of result pages.
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class SearchResultPageArray {
    private ArrayList<SearchResultPage> pages = new ArrayList<>();

    public ArrayList<SearchResultPage> getSearchResultPageArrayList() {
        return pages;
    }

    public void setSearchResultPageArrayList(ArrayList<SearchResultPage> pages) {
        this.pages = pages;
    }

    public int size() {
        return pages.size();
    }
}
