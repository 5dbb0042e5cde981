/*
 * EntityRepository specialized to Country, with no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;

public interface ProductRepository extends EntityRepository<Country> {
}
