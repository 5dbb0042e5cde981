package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * Element type IMAGEGALLERY.
 */
public class ElementImageGallery extends Element2 {

    @Override
    public ElementType getElementType() {
        return ElementType.IMAGEGALLERY;
    }

    @Override
    public String toString() {
        return "Imagegallery{ " + super.toString();
    }
}
