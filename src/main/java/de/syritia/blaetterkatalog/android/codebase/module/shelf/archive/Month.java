/*
 * Holds one month of a year as a number plus a day list, with a selected flag. Equality and hash
 * use only the number and the days, and ordering puts higher month numbers first.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class Month implements Comparable<Month> {
    /**
     * UI state without a serialized name; equals, hashCode and toString all ignore it.
     */
    private boolean selected;
    @SerializedName("value")
    private int value;
    @SerializedName("days")
    private List<Object> _days;

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean getSelected() {
        return selected;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public int compareTo(Month other) {
        // Arguments are reversed for descending order: this 3 against other 11 gives 1, so 11
        // sorts before 3.
        return Integer.compare(other.value, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Month) {
            Month other = (Month) o;
            return value == other.value && Objects.equals(_days, other._days);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = value * 31;
        return result + (_days != null ? _days.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Month(value=" + value + ", _days=" + _days + ")";
    }
}
