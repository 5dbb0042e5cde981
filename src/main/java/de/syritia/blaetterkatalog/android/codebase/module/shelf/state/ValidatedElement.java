package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Immutable wrapper that holds one element; the reference cannot be replaced after construction.
 */
public final class ValidatedElement {
    private final Element2 element;
    public ValidatedElement(Element2 element) {
        this.element = element;
    }

    public final Element2 getElement() {
        return this.element;
    }
}
