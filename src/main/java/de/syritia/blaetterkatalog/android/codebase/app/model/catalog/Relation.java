/*
 * Describes a link from an element to another, with a type string, the related element's
 * identifier and an optional Element for an edition supplement. RelationHolder implementations
 * such as ElementCatalog keep lists of these.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class Relation implements Parcelable {

    private String relationType;

    /**
     * identifier of element
     */
    private String identifier;
    private Element editionSupplement;

    @Override
    public String toString() {
        // Leaves out identifier and prints editionSupplement through that Element's own toString.
        return "Relation{" +
                "relationType='" + relationType + '\'' +
                ", editionSupplement=" + editionSupplement +
                '}';
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Element getEditionSupplement() {
        return editionSupplement;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes relationType only, so an instance rebuilt through CREATOR has null identifier and
     * editionSupplement.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relationType);
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    private Relation(Parcel in) {
        relationType = in.readString();
    }

    public Relation() {
    }

    public void setEditionSupplement(Element editionSupplement) {
        this.editionSupplement = editionSupplement;
    }
}
