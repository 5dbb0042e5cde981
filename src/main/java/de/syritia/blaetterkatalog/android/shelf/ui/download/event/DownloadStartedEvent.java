package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when the download of an element was handed to the DownloadManager.
 */
public class DownloadStartedEvent {

    private final Element element;

    public DownloadStartedEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
