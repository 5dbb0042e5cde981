package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when the download of an element was handed to the DownloadManager.
 */
public class DownloadStartedEvent {

    private final Element2 element;

    public DownloadStartedEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
