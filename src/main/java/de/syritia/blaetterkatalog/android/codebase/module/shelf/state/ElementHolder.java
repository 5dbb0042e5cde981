/*
 * Keeps one Element reference, fixed at construction and stored unchecked, so it may be null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public class ElementHolder {
    private final Element element;

    public ElementHolder(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
