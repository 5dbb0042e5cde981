/*
 * Wraps a single catalog Element, kept exactly as given and never reassigned, returned unchanged
 * by getElement.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public class ElementRef {
    
    private final Element element;

    public ElementRef(Element element) {
        super();
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
