/*
 * Indexed read access to a sized collection of Attribute items.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Attribute;

public interface ItemCollection {
    int size();
    Attribute getItem(int i);
}
