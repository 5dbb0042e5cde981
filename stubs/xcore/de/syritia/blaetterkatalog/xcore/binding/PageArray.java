// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's page list binding.
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

public class PageArray {
    private final List<Page> pages = new ArrayList<>();

    public int size() {
        return pages.size();
    }

    public Page get(int index) {
        return pages.get(index);
    }

    public void add(Page page) {
        pages.add(page);
    }
}
