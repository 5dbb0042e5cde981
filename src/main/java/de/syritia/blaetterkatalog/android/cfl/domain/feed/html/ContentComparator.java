/*
 * Sorts master-list items by date, newest first, and compares items field by field to tell whether
 * what is shown for one changed. compare falls back to the id so that items with equal or missing
 * dates still get a fixed order.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the master list's feed items newest first and tells whether an item's shown content
 * changed.
 */
public class ContentComparator implements Comparator<Item> {

    @Override
    public int compare(Item one, Item two) {
        Date dateOne = one.getDate();
        Date dateTwo = two.getDate();
        // An item dated May 2 comes before one dated May 1 because the arguments are swapped.
        if (dateOne != null && dateTwo != null && !dateOne.equals(dateTwo)) {
            return dateTwo.compareTo(dateOne);
        }
        // Exactly one date missing: the undated item goes last.
        if (dateOne != dateTwo && (dateOne == null || dateTwo == null)) {
            return dateOne == null ? 1 : -1;
        }
        // Both dates missing or equal: ids decide, a null id counting as the text "null".
        return String.valueOf(one.getId()).compareTo(String.valueOf(two.getId()));
    }

    /**
     * @return true when the name, label, visibility or date of the item differ
     */
    public boolean contentChanged(Item one, Item two) {
        return !equal(one.getName(), two.getName())
                || !equal(one.getLabel(), two.getLabel())
                || one.isVisible() != two.isVisible()
                || !equal(one.getDate(), two.getDate());
    }

    private static boolean equal(Object one, Object two) {
        return one == null ? two == null : one.equals(two);
    }
}
