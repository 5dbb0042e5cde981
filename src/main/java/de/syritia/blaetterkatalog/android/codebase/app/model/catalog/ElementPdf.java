/*
 * Element subclass for PDFs, reporting ElementType.PDF and labelling its toString output.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class ElementPdf extends Element {

	@Override
	public ElementType getElementType() {

		return ElementType.PDF;
	}

    @Override
    public String toString() {
        return "ElementPdf{ " + super.toString();
    }
}
