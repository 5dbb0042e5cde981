package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted by the Unzipper when an element's archive was extracted.
 */
public class UnzipSuccessEvent {

    private final Element2 element;

    public UnzipSuccessEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
