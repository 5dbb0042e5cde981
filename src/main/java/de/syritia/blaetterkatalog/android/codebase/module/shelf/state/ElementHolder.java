package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

public class ElementHolder {
    private final Element2 element;

    public ElementHolder(Element2 element) {
        this.element = element;
    }

    /**
     * Returns the element given at construction; it is never reassigned.
     */
    public Element2 getElement() {
        return element;
    }
}
