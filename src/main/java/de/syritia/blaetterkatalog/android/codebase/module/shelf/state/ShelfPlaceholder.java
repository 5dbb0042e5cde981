/*
 * Final, memberless type that holds no state and has no behavior.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

public final class ShelfPlaceholder {
}
