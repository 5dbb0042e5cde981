/*
 * Immutable holder that exposes a Shelf through getShelf. Its constructor takes a Shelf and a
 * ShelfPredicate.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class ShelfFilter {
	private final Shelf shelf;

	public final Shelf getShelf() {
		return shelf;
	}

	public ShelfFilter(final Shelf shelf, final ShelfPredicate predicate) {
		this.shelf = shelf;
	}
}
