/*
 * Target group name and selection flag stored as one Realm row;
 * RealmElementWriter.write(TargetGroup) and RealmElementMapper.map(ShelfPublisher) copy both
 * fields, and RealmShelf links to it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored target group (app.model.catalog.TargetGroup), unique by name. A shelf links to it,
 * queried as "targetGroup.name".
 */
public class ShelfPublisher extends RealmObject {

    @PrimaryKey
    private String name;

    /**
     * Shared by every shelf that links to this name.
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
