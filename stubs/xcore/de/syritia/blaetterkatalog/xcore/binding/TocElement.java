// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): one entry of the catalog's table of contents; the root entry holds the top level as children.
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

public class TocElement {
    private final String title;
    private final String pageName;
    private final List<TocElement> children = new ArrayList<>();

    public TocElement(String title, String pageName) {
        this.title = title;
        this.pageName = pageName;
    }

    public String getTitle() {
        return title;
    }

    public String getPageName() {
        return pageName;
    }

    public List<TocElement> getChildren() {
        return children;
    }

    public void addChild(TocElement child) {
        children.add(child);
    }
}
