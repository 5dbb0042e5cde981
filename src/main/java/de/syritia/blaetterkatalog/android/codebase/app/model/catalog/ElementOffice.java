/*
 * Marks an element as an office document by reporting ElementType.OFFICE; toString puts the class
 * name in front of the base class's text.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * Element type OFFICE (an office document); only the type and toString differ from the base class.
 */
public class ElementOffice extends Element {

	@Override
	public ElementType getElementType() {

		return ElementType.OFFICE;
	}

    @Override
    public String toString() {
        return "ElementOffice{ " + super.toString();
    }
}
