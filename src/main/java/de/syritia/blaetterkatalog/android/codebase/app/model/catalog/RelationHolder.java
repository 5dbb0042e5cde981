/*
 * Contract for elements that collect Relation objects, implemented by ElementCatalog.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.List;

public interface RelationHolder {

    void addRelation(Relation relation);

    List<Relation> getRelations();
}
