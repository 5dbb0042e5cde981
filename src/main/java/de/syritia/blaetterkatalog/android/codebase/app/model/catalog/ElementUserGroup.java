/*
 * An ElementGroup that differs only by reporting USER_GROUP as its type.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class ElementUserGroup extends ElementGroup {

    @Override
    public ElementType getElementType() {
        return ElementType.USER_GROUP;
    }
}
