/*
 * Element subclass for websites, reporting WEBSITE, whose flags set bit 2, and labelling its
 * toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class ElementWebsite extends Element {

	@Override
	public ElementType getElementType() {

		return ElementType.WEBSITE;
	}

    @Override
    public String toString() {
        return "ElementWebsite{ " + super.toString();
    }
}
