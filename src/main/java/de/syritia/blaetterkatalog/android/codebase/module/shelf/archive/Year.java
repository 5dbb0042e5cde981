/*
 * Holds one archive year, keyed by a string value, with its months and a selected flag. mergeFrom
 * adds only those of another year's months whose number is not yet present, creating the list on
 * demand, and getMonths hands out a copy or an empty list, so callers cannot change the stored
 * list. Ordering is descending by value, and equality ignores the selected flag.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Year implements Comparable<Year> {
    /**
     * Shared factory whose create builds a year with an empty, growable month list.
     */
    public static final YearFactory factory = new YearFactory();

    private boolean selected;
    @SerializedName("value")
    private String value;
    @SerializedName("months")
    private List<Month> months;

    public Year(String value, List<Month> months) {
        this.value = value;
        this.months = months;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param otherYear year which periods are merged with this years periods.
     */
    public final void mergeFrom(Year otherYear) {
        // A month whose number already exists is kept as it is; its days are not combined with the
        // other month's days.
        for (Month month : otherYear.getMonths()) {
            if (findMonthByNumber(Integer.valueOf(month.getValue())) == null) {
                // The list may be null, as the null checks in getMonths and findMonthByNumber also
                // allow.
                if (months == null) {
                    months = new ArrayList<>();
                }
                months.add(month);
            }
        }
    }

    public final List<Month> getMonths() {
        if (months == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(months);
    }

    public final boolean getSelected() {
        return selected;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public int compareTo(Year other) {
        // Reversed string comparison: "2021" against "2020" gives 1, so 2021 sorts first.
        return other.value.compareTo(value);
    }

    private Month findMonthByNumber(Integer number) {
        if (months == null) {
            return null;
        }
        for (Month month : months) {
            if (number != null && month.getValue() == number.intValue()) {
                return month;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Year) {
            Year other = (Year) o;
            return Objects.equals(value, other.value) && Objects.equals(months, other.months);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = (value != null ? value.hashCode() : 0) * 31;
        return result + (months != null ? months.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Year(value=" + value + ", _months=" + months + ")";
    }

    public static final class YearFactory {
        private YearFactory() {
        }

        public final Year create(String value) {
            return new Year(value, new ArrayList<>());
        }
    }
}
