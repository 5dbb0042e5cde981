/*
 * Supplies the shared getItem of DownloadItemInfo: a subclass passes an Element to the constructor
 * and getItem returns that same reference, while visibility and naming are left to subclasses.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadItemInfo;

/**
 * Base item info that wraps a shelf element.
 */
public abstract class AbstractElementItem implements DownloadItemInfo {

    private final Element element;

    protected AbstractElementItem(Element element) {
        this.element = element;
    }

    @Override
    public Element getItem() {
        return element;
    }
}
