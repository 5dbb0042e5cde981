/*
 * Holds one catalog Element, stored as passed without a null check and returned by getElement.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public class ElementHolder {

	private final Element element;

	public ElementHolder(Element element) {
		super();
		this.element = element;
	}
	
	public Element getElement() {
		return element;
	}
}
