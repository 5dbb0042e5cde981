package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted by the Unzipper when an element's archive could not be extracted.
 */
public class UnzipErrorEvent {

    private final Element2 element;
    private final Throwable throwable;

    public UnzipErrorEvent(Element2 element, Throwable throwable) {
        this.element = element;
        this.throwable = throwable;
    }

    public Element2 getElement() {
        return element;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
