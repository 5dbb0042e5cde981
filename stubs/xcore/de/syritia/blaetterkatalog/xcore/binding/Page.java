// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): one page of the catalog as the engine reports it.
package de.syritia.blaetterkatalog.xcore.binding;

public class Page {
    public String pageId;
    private final int pageIndex;
    private final String pageName;
    private final String thumbUrl;

    public Page(String pageId, int pageIndex, String pageName, String thumbUrl) {
        this.pageId = pageId;
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageName() {
        return pageName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String toString() {
        return "Page " + pageIndex + " (" + pageId + ", " + pageName + ")";
    }
}
