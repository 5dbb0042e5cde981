package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when an element was removed from the stored shelves; shelf adapters drop its row.
 */
public class RemovedElement {

    private final Element2 element;

    public RemovedElement(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
