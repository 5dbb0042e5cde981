/*
 * Indexed read access to a sized collection of Summary items.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

public interface SummaryList {
    int size();
    Summary getSummary(int i);
}
