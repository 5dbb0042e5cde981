package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Wraps one Element without null checks; the reference is fixed at construction and never
 * reassigned.
 */
public class ElementHolder {

	private final Element2 element;

	public ElementHolder(Element2 element) {
		super();
		this.element = element;
	}
	
	public Element2 getElement() {
		return element;
	}
}
