/*
 * Class whose only member is a constructor taking a ShelfPredicate.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public class CoverCachePresenter {

    public CoverCachePresenter(ShelfPredicate predicate) {

    }
}
