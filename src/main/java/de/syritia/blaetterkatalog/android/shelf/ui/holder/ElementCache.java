package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Keeps one Element for its whole lifetime; nothing here loads, refreshes or evicts it.
 */
public class ElementCache {
	
	private final Element2 element;

	public ElementCache(Element2 element) {
		super();
		this.element = element;
	}
	
	public Element2 getElement() {
		return element;
	}
}
