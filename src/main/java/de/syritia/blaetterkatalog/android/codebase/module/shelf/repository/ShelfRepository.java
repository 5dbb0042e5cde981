/*
 * Declares storage operations for Shelf objects on top of PreferenceStore<Shelf>: lookups by
 * predicate, name or ident, catalog replacement, date and flag updates, deletion of one or all
 * shelves, and existence checks. exists, findByName, findAllCatalogs and findByIdent take no
 * PreferencesEditor; every other method here does.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.PreferenceStore;
import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.Date;
import java.util.List;

public interface ShelfRepository extends PreferenceStore<Shelf> {

    List<Shelf> findByShelf(ShelfPredicate name, PreferencesEditor operation);

    void replaceCatalog(Shelf desc, Shelf shelf, PreferencesEditor rules);

    void updateDate(Shelf renew, Date toDate, PreferencesEditor shelf);

    void updateFlag(Shelf shelf, boolean value, PreferencesEditor outcome);

    boolean exists(String command);

    Shelf findByName(String name);

    List<Shelf> findAllCatalogs();

    boolean hasShelf(ShelfPredicate element2, PreferencesEditor descending);

    Shelf findByIdent(String identifier);

    void clearAll(PreferencesEditor preferencesEditor);

    void delete(Shelf shelf, PreferencesEditor preferencesEditor);
}
