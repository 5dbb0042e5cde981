/*
 * Element subclass for image galleries; it reports IMAGEGALLERY, whose flags set bit 2, and
 * prefixes its toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class ElementImageGallery extends Element {

    @Override
    public ElementType getElementType() {
        return ElementType.IMAGEGALLERY;
    }

    @Override
    public String toString() {
        return "Imagegallery{ " + super.toString();
    }
}
