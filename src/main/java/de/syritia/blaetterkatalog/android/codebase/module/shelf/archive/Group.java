/*
 * Holds one archive group with its id, name, description, property list and years, and merges
 * another group's data into it. mergeFrom first checks that both property lists hold the same
 * elements, copies name and description only when asked, then walks the other group's years:
 * unknown year values are appended, while matching values with differing content go to
 * Year.mergeFrom. Years are matched by their string value, equals and hashCode cover every field,
 * and ordering is by ascending id.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Group implements Comparable<Group> {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("properties")
    private List<Object> properties;
    @SerializedName("years")
    private List<Year> _years;

    public final int getId() {
        return id;
    }

    public final List<Year> getYears() {
        return new ArrayList<>(_years);
    }

    /**
     * Merges this group's years with {@code otherGroup}'s years.
     * Years that do not exist in this group are added.
     *
     * @param otherGroup   group with other years which we want merged into this group's years
     * @param replaceGroup whether name and description are taken over from {@code otherGroup}
     * @throws GroupMismatchException when our properties and the other group's properties aren't the same
     */
    public final void mergeFrom(Group otherGroup, boolean replaceGroup) throws GroupMismatchException {
        // Passes when the sizes match and every other property is present here, so order is
        // ignored: [a, b] and [b, a] pass, while [a] and [a, b] fail on size.
        if (properties.size() != otherGroup.properties.size() || !properties.containsAll(otherGroup.properties)) {
            throw new GroupMismatchException("Property size must not be different from other group's property size.");
        }
        // replace group
        if (replaceGroup) {
            // Only when replaceGroup is true; ArchiveData.mergeAllGroups passes false, so the
            // first group keeps its own texts.
            name = otherGroup.name;
            description = otherGroup.description;
        }
        for (Year otherYear : otherGroup.getYears()) {
            Year year = findYearByValue(otherYear.getValue());
            if (year != null) {
                if (!year.equals(otherYear)) {
                    year.mergeFrom(otherYear);
                }
            } else {
                // The other group's Year instance itself is appended, so both groups then hold the
                // same object.
                _years.add(otherYear);
            }
        }
    }

    @Override
    public int compareTo(Group other) {
        // Ascending by id: ids 3 and 7 give -4, so 3 sorts first.
        return id - other.id;
    }

    private Year findYearByValue(String value) {
        for (Year year : _years) {
            if (Objects.equals(year.getValue(), value)) {
                return year;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Group) {
            Group other = (Group) o;
            return id == other.id && Objects.equals(name, other.name)
                    && Objects.equals(description, other.description)
                    && Objects.equals(properties, other.properties) && Objects.equals(_years, other._years);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = id * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (properties != null ? properties.hashCode() : 0)) * 31;
        return result + (_years != null ? _years.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Group(id=" + id + ", name=" + name + ", description=" + description + ", properties=" + properties
                + ", _years=" + _years + ")";
    }
}
