/*
 * Wraps the single element removed from the stored shelves so it can travel as a bus event; the
 * getter returns the same reference given to the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when an element was removed from the stored shelves; shelf adapters drop its row.
 */
public class RemovedElement {

    private final Element element;

    public RemovedElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
