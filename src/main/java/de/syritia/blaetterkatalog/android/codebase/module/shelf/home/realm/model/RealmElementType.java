/*
 * Holds one string, the element type name, which RealmElementWriter sets from the enum and
 * RealmElementMapper passes to ElementType.createElement.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;

/**
 * Stored type of a RealmElement: the name of an ElementType constant ("CATALOG", "GROUP", ...),
 * queried as "elementType.name".
 */
public class RealmElementType extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
