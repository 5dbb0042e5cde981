package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted by the Unzipper when an element's archive could not be extracted.
 */
public class UnzipErrorEvent {

    private final Element element;
    private final Throwable throwable;

    public UnzipErrorEvent(Element element, Throwable throwable) {
        this.element = element;
        this.throwable = throwable;
    }

    public Element getElement() {
        return element;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
