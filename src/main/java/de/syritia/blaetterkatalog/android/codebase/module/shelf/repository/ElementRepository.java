/*
 * Specializes EntityRepository to ShelfType and adds no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;

public interface ElementRepository extends EntityRepository<ShelfType> {
}
