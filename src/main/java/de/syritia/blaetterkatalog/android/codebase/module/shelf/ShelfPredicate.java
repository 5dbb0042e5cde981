/*
 * Describes which shelves to select by country, target group identifier, shelf type names and
 * archive year and month, and tests a Shelf against them. matches checks country, then target
 * group, then type, stops at the first null criterion, and never looks at the archive fields.
 * Because the class is mutable and equals and hashCode depend on its field values, any setter call
 * changes the hash, so an instance must not be changed while it serves as a key in a hash-based
 * collection.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroupManager;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ShelfPredicate {
    private String country;
    private String targetGroup;
    private List<String> shelfTypes;
    private String archiveYear;
    private String archiveMonth;

    /**
     * Rejects a null shelfTypes list; every other field may be null.
     */
    public ShelfPredicate(String country, String targetGroup, List<String> shelfTypes, String archiveYear, String archiveMonth) {
        Intrinsics.checkNotNullParameter(shelfTypes, "shelfTypes");
        this.country = country;
        this.targetGroup = targetGroup;
        this.shelfTypes = shelfTypes;
        this.archiveYear = archiveYear;
        this.archiveMonth = archiveMonth;
    }


    public final void setShelfTypes(List<String> shelfTypes) {
        Intrinsics.checkNotNullParameter(shelfTypes, "<set-?>");
        this.shelfTypes = shelfTypes;
    }


    public final String getArchiveYear() {
        return this.archiveYear;
    }


    public final String getCountry() {
        return this.country;
    }


    public final void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }


    public final String getTargetGroup() {
        return this.targetGroup;
    }


    public final String getArchiveMonth() {
        return this.archiveMonth;
    }


    public final void setArchiveYear(String archiveYear) {
        this.archiveYear = archiveYear;
    }


    public final void setCountry(String country) {
        this.country = country;
    }


    public final List<String> getShelfTypes() {
        return this.shelfTypes;
    }


    public final void setArchiveMonth(String archiveMonth) {
        this.archiveMonth = archiveMonth;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public ShelfPredicate(String country, String targetGroup, List shelfTypes, String archiveYear, String archiveMonth, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : country, (defaultsMask & 2) != 0 ? null : targetGroup, (defaultsMask & 4) != 0 ? new ArrayList() : shelfTypes, (defaultsMask & 8) != 0 ? null : archiveYear, (defaultsMask & 16) != 0 ? null : archiveMonth);
    }
    /**
     * A null criterion is not a wildcard: it requires the shelf's value to be null too and ends
     * the check there, so later criteria are skipped. Example: country "de" with no target group
     * accepts any "de" shelf without a target group, whatever its type.
     */
    public final boolean matches(Shelf shelf, Localizer localizer) {
        String identifier;
        Intrinsics.checkNotNullParameter(localizer, "localizer");
        if (shelf == null) {
            return false;
        }
        if (this.country == null) {
            return shelf.getCountry() == null;
        }
        if (shelf.getCountry() == null || true ^ Intrinsics.areEqual(this.country, shelf.getCountry().getName())) {
            return false;
        }
        if (this.targetGroup == null) {
            return shelf.getTargetGroup() == null;
        }
        if (shelf.getTargetGroup() == null) {
            return false;
        }
        // The predicate holds a group identifier while the shelf holds a group name, so the name
        // is resolved for this country through the manager; with no manager or no matching group
        // the identifier is null and the shelf is rejected.
        TargetGroupManager targetGroupManager = localizer.getTargetGroupManager();
        if (targetGroupManager != null) {
            Language language = targetGroupManager.findTargetGroupByName(this.country, shelf.getTargetGroup().getName());
            identifier = language != null ? language.getIdentifier() : null;
        } else {
            identifier = null;
        }
        if (true ^ Intrinsics.areEqual(this.targetGroup, identifier)) {
            return false;
        }
        if (shelf.getShelfType() == null) {
            return false;
        }
        // An empty shelfTypes list rejects every shelf that gets this far.
        return this.shelfTypes.contains(shelf.getShelfType().getName());
    }


    public ShelfPredicate() {
        // Mask 31 is 1+2+4+8+16, which sets all five bits, so every field starts null except
        // shelfTypes, which becomes an empty mutable ArrayList.
        this(null, null, null, null, null, 31, null);
    }


    /**
     * All five fields take part, archive ones included, and the lists are compared element by
     * element.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShelfPredicate) {
            ShelfPredicate shelfPredicate = (ShelfPredicate) obj;
            return Intrinsics.areEqual(this.country, shelfPredicate.country) && Intrinsics.areEqual(this.targetGroup, shelfPredicate.targetGroup) && Intrinsics.areEqual(this.shelfTypes, shelfPredicate.shelfTypes) && Intrinsics.areEqual(this.archiveYear, shelfPredicate.archiveYear) && Intrinsics.areEqual(this.archiveMonth, shelfPredicate.archiveMonth);
        }
        return false;
    }


    /**
     * Combines the fields in order with multiplier 31, counting null fields as 0, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        String str = this.country;
        int iThis = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.targetGroup;
        int iHashCode = (iThis + (str2 != null ? str2.hashCode() : 0)) * 31;
        List<String> list = this.shelfTypes;
        int iHashCode2 = (iHashCode + (list != null ? list.hashCode() : 0)) * 31;
        String str3 = this.archiveYear;
        int iHashCode3 = (iHashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.archiveMonth;
        return iHashCode3 + (str4 != null ? str4.hashCode() : 0);
    }


    @Override
    public String toString() {
        return "ShelfPredicate(country=" + this.country + ", targetGroup=" + this.targetGroup + ", shelfTypes=" + this.shelfTypes + ", archiveYear=" + this.archiveYear + ", archiveMonth=" + this.archiveMonth + ")";
    }
}
