/*
 * A SelectableItem for a shelf type whose toString puts "ShelfType{" before the inherited text.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * <p>Represents a shelf-type.</p>
 */
public class ShelfType extends SelectableItem {

    @Override
    public String toString() {
        return "ShelfType{" + super.toString();
    }

}
