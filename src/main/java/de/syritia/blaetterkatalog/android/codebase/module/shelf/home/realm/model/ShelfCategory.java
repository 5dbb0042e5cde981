/*
 * Shelf type name and selection flag stored as one Realm row, filled by
 * RealmElementWriter.write(ShelfType) and read by RealmElementMapper.map(ShelfCategory).
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored shelf type (app.model.catalog.ShelfType), unique by name; the name is one of the
 * module.shelf.ShelfCategory constants. A shelf links to it, queried as "shelfType.name".
 */
public class ShelfCategory extends RealmObject {

    @PrimaryKey
    private String name;

    /**
     * One row per name, so every shelf of this type shares this flag.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
