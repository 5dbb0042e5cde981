/*
 * Specializes EntityRepository to TargetGroup and adds no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;

public interface GroupRepository extends EntityRepository<TargetGroup> {
}
