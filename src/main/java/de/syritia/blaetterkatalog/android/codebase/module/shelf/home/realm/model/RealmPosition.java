/*
 * Links one stored element to one stored shelf, keeping the current placement (shelf, parent
 * group, order) beside the original placement in separate fields that are set independently. Its
 * primary key combines the element and shelf identifiers, so an element on several shelves has one
 * position per shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Place of an element on a shelf: its parent group (null directly on the shelf) and its order,
 * as the user arranged them, next to the original shelf, parent and order from the server. The
 * identifier is built from the element and shelf identifiers (see buildIdentifier).
 */
public class RealmPosition extends RealmObject {

    @PrimaryKey
    private String identifier;

    /**
     * Several positions may point to the same RealmElement, one per shelf.
     */
    private RealmElement element;

    private RealmElement parent;

    private RealmElement originalParent;

    private RealmShelf shelf;

    private RealmShelf originalShelf;

    /**
     * Primitive, so an unset order reads as 0; order and originalOrder are independent, and
     * nothing here keeps them in step.
     */
    private int order;

    private int originalOrder;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public RealmElement getElement() {
        return element;
    }

    public void setElement(RealmElement element) {
        this.element = element;
    }

    public RealmElement getParent() {
        return parent;
    }

    public void setParent(RealmElement parent) {
        this.parent = parent;
    }

    public RealmElement getOriginalParent() {
        return originalParent;
    }

    public void setOriginalParent(RealmElement originalParent) {
        this.originalParent = originalParent;
    }

    public RealmShelf getShelf() {
        return shelf;
    }

    public void setShelf(RealmShelf shelf) {
        this.shelf = shelf;
    }

    public RealmShelf getOriginalShelf() {
        return originalShelf;
    }

    public void setOriginalShelf(RealmShelf originalShelf) {
        this.originalShelf = originalShelf;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(int originalOrder) {
        this.originalOrder = originalOrder;
    }

    /**
     * The identifier of the position of an element on a shelf.
     */
    public static String buildIdentifier(String identifier, String shelfIdentifier) {
        // Joins the two with "@": element "e1" on shelf "s2" gives "e1@s2", and a null part
        // appears as the text "null".
        return identifier + "@" + shelfIdentifier;
    }
}
