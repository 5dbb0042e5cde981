package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when an element's download or unzipping failed.
 */
public class DownloadFailedEvent {

    private final Element2 element;

    public DownloadFailedEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
