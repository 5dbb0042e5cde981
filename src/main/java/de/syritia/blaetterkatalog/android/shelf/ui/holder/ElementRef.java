package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Holds a single Element fixed at construction; a null argument is stored as is and returned
 * unchanged.
 */
public class ElementRef {
    
    private final Element2 element;

    public ElementRef(Element2 element) {
        super();
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
