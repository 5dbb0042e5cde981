package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when a downloaded element is in place (unzipped or moved) and marked DOWNLOADED.
 */
public class DownloadCompletedEvent {

    private final Element2 element;

    public DownloadCompletedEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
