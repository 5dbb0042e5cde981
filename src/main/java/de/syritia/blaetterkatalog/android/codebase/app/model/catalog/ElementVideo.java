/*
 * Element subclass for videos, reporting ElementType.VIDEO and labelling its toString output.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class ElementVideo extends Element {

    @Override
    public ElementType getElementType() {
        return ElementType.VIDEO;
    }

    @Override
    public String toString() {
        return "ElementVideo{ " + super.toString();
    }
}
