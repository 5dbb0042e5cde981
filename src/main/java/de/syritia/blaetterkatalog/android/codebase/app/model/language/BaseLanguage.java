/*
 * Holds the identifier and name shared by language-like entries, and builds parcel writing, parcel
 * reading and equality on top of them. The Parcel constructor reads the two strings in the order
 * writeToParcel writes them, so a subclass has to append its own fields after both calls on each
 * side.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.language;

import android.os.Parcel;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;

/**
 * Code and name shared by catalog languages, display languages and target groups. Subclasses write
 * their own fields after these two and read them back in the same order.
 */
public abstract class BaseLanguage implements Language {
    private final String identifier;
    private final String name;

    protected BaseLanguage(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    protected BaseLanguage(Parcel in) {
        this.identifier = in.readString();
        this.name = in.readString();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeString(this.name);
    }

    /**
     * Two entries are equal when they are of the same class and have the same identifier.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof keeps, for example, a display language
        // and a target group with the same identifier unequal, and keeps equals symmetric across
        // subclasses.
        if (o == null || getClass() != o.getClass()) return false;
        BaseLanguage that = (BaseLanguage) o;
        return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, to match equals, which ignores the name; a null identifier
        // hashes to 0.
        return identifier != null ? identifier.hashCode() : 0;
    }
}
