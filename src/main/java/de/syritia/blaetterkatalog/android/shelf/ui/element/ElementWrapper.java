/*
 * Holds an element and an enabled flag. Equality and the hash code depend only on the element:
 * wrappers with the same element but different flags compare equal, and a null element equals only
 * another null element.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Wrapper class around Element to implement equals / hashcode.
 */
public class ElementWrapper {

	private Element element;
    /**
     * Starts as true; as a Boolean it can also be set to null.
     */
    private Boolean enabled = true;

	public ElementWrapper(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

    public Boolean getEnabled() {
        return enabled;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ElementWrapper)) return false;

		ElementWrapper that = (ElementWrapper) o;

		return element != null ? element.equals(that.element) : that.element == null;
	}

	@Override
	public int hashCode() {
		return element != null ? element.hashCode() : 0;
	}

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
