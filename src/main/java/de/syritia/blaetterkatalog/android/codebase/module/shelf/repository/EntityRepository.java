/*
 * Generic store for one SelectableItem type. It extends PreferenceStore with a single loadOne call
 * that takes a PreferencesEditor and returns one item.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.PreferenceStore;
import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.SelectableItem;

public interface EntityRepository<T extends SelectableItem> extends PreferenceStore<T> {

    T loadOne(PreferencesEditor ascending);

}
