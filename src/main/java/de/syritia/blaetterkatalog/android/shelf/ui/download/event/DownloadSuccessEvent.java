package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when the DownloadManager finished an element's file; a catalog is still being unzipped then (status EXTRACTING).
 */
public class DownloadSuccessEvent {

    private final Element2 element;

    public DownloadSuccessEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
