/*
 * Stores the table of contents and the page list handed to init(), and maps an entry to a page by
 * comparing page names. Until init() runs both are null, so the contents count as unavailable and
 * every lookup gives -1.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

/**
 * Holds the catalog's table of contents once the engine has loaded it, with the page list to
 * resolve its entries to page indices.
 */
public class TocProvider {
    private TocElement toc;
    private PageArray pages;

    public void init(TocElement toc, PageArray pages, Context context) {
        this.toc = toc;
        this.pages = pages;
    }

    public boolean isTocAvailable() {
        // A root without children counts as no contents.
        return toc != null && !toc.getChildren().isEmpty();
    }

    public TocElement getToc() {
        return toc;
    }

    /** The index of the page the entry points to, or -1 when no page has its name. */
    public int getPageIndex(TocElement element) {
        if (pages == null || element == null || element.getPageName() == null) {
            return -1;
        }
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            if (element.getPageName().equals(page.getPageName())) {
                // The first page with that name wins, and the page's own index is returned, not
                // the loop position.
                return page.getPageIndex();
            }
        }
        return -1;
    }
}
