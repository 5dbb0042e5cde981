/*
 * Persistent Realm record that links one element to another by identifier and relation type, with
 * a reference to the related RealmElement. The accessors only read and write these three fields.
 * As a RealmObject subclass, its instances are stored and loaded by Realm.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;

/**
 * Stored relation of a catalog element to another element, e.g. its supplement (the fields of
 * app.model.catalog.Relation).
 */
public class ShelfSeries extends RealmObject {

    private String identifier;

    private String relationType;

    private RealmElement editionSupplement;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public RealmElement getEditionSupplement() {
        return editionSupplement;
    }

    public void setEditionSupplement(RealmElement editionSupplement) {
        this.editionSupplement = editionSupplement;
    }
}
