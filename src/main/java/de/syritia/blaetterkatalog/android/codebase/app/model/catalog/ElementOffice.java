package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * Element type OFFICE (office documents); only the element type and toString differ from the base
 * class.
 */
public class ElementOffice extends Element2 {

	@Override
	public ElementType getElementType() {

		return ElementType.OFFICE;
	}

    @Override
    public String toString() {
        return "ElementOffice{ " + super.toString();
    }
}
