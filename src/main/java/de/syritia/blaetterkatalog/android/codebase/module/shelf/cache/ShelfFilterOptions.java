/*
 * Immutable pair of a ShelfPredicate and an enabled flag. Both are set once in the constructor and
 * read back through getters.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class ShelfFilterOptions {
	private final ShelfPredicate predicate;
	private final boolean enabled;

	public final boolean isEnabled() {
		return enabled;
	}

	public final ShelfPredicate getPredicate() {
		return predicate;
	}

	public ShelfFilterOptions(final ShelfPredicate predicate, boolean enabled) {
		this.predicate = predicate;
		this.enabled = enabled;
	}
}
