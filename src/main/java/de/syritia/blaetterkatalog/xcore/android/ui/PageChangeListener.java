/*
 * Callbacks that the viewer keeps in a list; the viewer's own one refreshes the page label and the
 * add-to-cart list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/**
 * Told when the viewer shows other pages and when the catalog's page list is set.
 */
public interface PageChangeListener {
    void onDisplayedPagesChanged(IntArray pageIndices);

    void onPageListChanged(PageArray pages);
}
