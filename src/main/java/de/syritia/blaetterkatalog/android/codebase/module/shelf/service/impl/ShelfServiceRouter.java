package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;

import java.util.List;

/**
 * Router that offers access to the shelf service for a given shelf type
 */
public class ShelfServiceRouter {

    /**
     * Used for every shelf name that is neither the my-issues nor the favorites type.
     */
    private final DefaultShelfService defaultService;
    private final DownloadedGroupsShelfService myIssuesService;
    private final FavoriteShelfService favoritesService;

    public ShelfServiceRouter(final DefaultShelfService defaultService,
                              final DownloadedGroupsShelfService myIssuesService,
                              final FavoriteShelfService favoritesService) {
        this.defaultService = defaultService;
        this.myIssuesService = myIssuesService;
        this.favoritesService = favoritesService;
    }

    /**
     * Returns an implementation of the <code>ShelfOperations</code> interface for the given shelf names
     */
    public ShelfOperations serviceForNames(final List<String> names) {
        // My-issues is checked first, so a list naming both my-issues and favorites routes to the
        // my-issues service.
        if (names.contains(ShelfCategory.MY_ISSUES.toString())) {
            return myIssuesService;
        } else if (names.contains(ShelfCategory.FAVORITES.toString())) {
            return favoritesService;
        } else {
            // An empty list or unknown names fall through to the default service; a null list
            // throws on contains.
            return defaultService;
        }
    }

    /**
     * Returns an implementation of the <code>ShelfOperations</code> interface for the given shelf key
     */
    public ShelfOperations serviceForKey(final ShelfType shelfKey) {
        // Comparing from the constant side keeps a null key name from throwing and routes it to
        // the default service.
        if (ShelfCategory.MY_ISSUES.toString().equals(shelfKey.getName())) {
            return myIssuesService;
        } else if (ShelfCategory.FAVORITES.toString().equals(shelfKey.getName())) {
            return favoritesService;
        } else {
            return defaultService;
        }
    }
}
