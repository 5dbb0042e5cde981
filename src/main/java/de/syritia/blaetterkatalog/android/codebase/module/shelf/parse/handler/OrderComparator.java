/*
 * Orders a tree of elements by their numeric "order" attribute and writes each element's position
 * into its sortOrder, recursing into every group.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class OrderComparator implements Comparator<Element> {
    /**
     * Returns false as soon as one element lacks "order" or has a value BigDecimal rejects, such
     * as "abc". An empty list returns true.
     */
    public boolean allHaveOrder(List<? extends Element> list) {
        for (Element element : list) {
            if (element.getAttribute("order") == null) return false;
            try {
                new BigDecimal(element.getAttribute("order"));
            } catch (NumberFormatException e) {
                Timber.v("Could not parse %s as number", element.getAttribute("order"));
                return false;
            }
        }
        return true;
    }

    public void sortAndIndex(List<? extends Element> list) {

        // The list is sorted only if every sibling has a numeric order; otherwise siblings keep
        // document order. Collections.sort is stable, so equal orders such as "1" and "1.0" also
        // keep document order.
        if (allHaveOrder(list)) {
            Collections.sort(list, this);
        }

        // Indexing runs after the sort so sortOrder reflects the final position. Example: orders
        // "2", "1.5", "10" sort numerically to 1.5, 2, 10 and get 0, 1, 2, whereas a string
        // comparison would put "10" first.
        for (Integer i = 0; i < list.size(); i++) {
            list.get(i).setSortOrder(i);
        }
        for (Element element : list) {
            if (element.isContainer()) {
                sortAndIndex(((ElementGroup) element).getElements());
            }
        }
    }

    @Override
    public int compare(Element element, Element t1) {
        // Relies on allHaveOrder having passed for the list, so both attributes parse as numbers.
        return new BigDecimal(element.getAttribute("order")).compareTo(new BigDecimal(t1.getAttribute("order")));
    }
}
