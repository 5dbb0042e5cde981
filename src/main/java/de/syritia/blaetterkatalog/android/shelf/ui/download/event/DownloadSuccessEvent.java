package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when the DownloadManager finished an element's file; a catalog is still being unzipped then (status EXTRACTING).
 */
public class DownloadSuccessEvent {

    private final Element element;

    public DownloadSuccessEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
