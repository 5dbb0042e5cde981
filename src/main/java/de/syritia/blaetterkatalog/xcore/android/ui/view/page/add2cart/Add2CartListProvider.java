/*
 * Holds a replaceable list of article numbers. setEntries swaps the whole contents, and getEntries
 * hands out a copy, so callers never share the internal list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import java.util.ArrayList;
import java.util.List;

/**
 * The article numbers of the add-to-cart links on the pages shown now, for the add-to-cart list.
 */
public class Add2CartListProvider {
    private final List<String> entries = new ArrayList<>();

    public Add2CartListProvider() {
    }

    public List<String> getEntries() {
        return new ArrayList<>(entries);
    }

    /**
     * Replaces rather than appends; duplicates and order are kept as given.
     */
    public void setEntries(List<String> articleNumbers) {
        entries.clear();
        entries.addAll(articleNumbers);
    }
}
