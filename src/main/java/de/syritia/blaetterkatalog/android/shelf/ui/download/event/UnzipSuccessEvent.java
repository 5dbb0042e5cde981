package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted by the Unzipper when an element's archive was extracted.
 */
public class UnzipSuccessEvent {

    private final Element element;

    public UnzipSuccessEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
