/*
 * Shelf kinds whose constant names serve as ShelfType names and shelf keys.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public enum ShelfCategory {

    DEFAULT,
    SPECIALS,
    MY_ISSUES,
    FAVORITES
}
