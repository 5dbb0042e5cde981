package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when a downloaded element is in place (unzipped or moved) and marked DOWNLOADED.
 */
public class DownloadCompletedEvent {

    private final Element element;

    public DownloadCompletedEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
