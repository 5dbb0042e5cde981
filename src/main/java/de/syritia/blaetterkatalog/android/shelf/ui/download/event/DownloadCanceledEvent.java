package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when a running download of an element was stopped and its files are to be deleted.
 */
public class DownloadCanceledEvent {

    private final Element element;

    public DownloadCanceledEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
