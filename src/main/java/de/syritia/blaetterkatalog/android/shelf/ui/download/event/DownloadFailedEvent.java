package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when an element's download or unzipping failed.
 */
public class DownloadFailedEvent {

    private final Element element;

    public DownloadFailedEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
