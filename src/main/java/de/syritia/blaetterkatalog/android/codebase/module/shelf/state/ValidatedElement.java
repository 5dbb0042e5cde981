/*
 * Final wrapper around one Element, set once in the constructor; nothing here checks the element
 * it receives.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public final class ValidatedElement {
    private final Element element;
    public ValidatedElement(Element element) {
        this.element = element;
    }

    public final Element getElement() {
        return this.element;
    }
}
