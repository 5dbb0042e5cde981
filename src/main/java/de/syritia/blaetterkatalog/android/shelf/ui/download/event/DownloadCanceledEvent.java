package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when a running download of an element was stopped and its files are to be deleted.
 */
public class DownloadCanceledEvent {

    private final Element2 element;

    public DownloadCanceledEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
