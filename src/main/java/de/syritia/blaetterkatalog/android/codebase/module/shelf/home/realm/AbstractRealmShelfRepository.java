/*
 * Returns the one selected item of a Realm table and keeps the selection to a single row. Rows
 * whose "selected" field is true are queried between beginRealm and endRealm, the latter in a
 * finally block. With one hit that row is mapped through toModel. With several, the last in result
 * order is returned and the earlier ones are cleared through setSelected. With none, the first row
 * is marked selected and returned. Subclasses supply the realm class, the mapping and setSelected.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.EntityRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmObject;

public abstract class AbstractRealmShelfRepository<T extends SelectableItem, R extends RealmObject> extends RealmRepository<T, R> implements EntityRepository<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T loadOne(PreferencesEditor preferencesEditor) {
        Realm edtRealm = beginRealm(preferencesEditor);
        T selectedItem = null;
        try {
            RealmQuery<R> connector = edtRealm.where(realmClass());
            connector.equalTo("selected", true);
            RealmResults<R> realmResults = connector.findAll();
            if (realmResults != null && realmResults.size() > 0) {
                if (realmResults.size() == 1) {
                    selectedItem = toModel(realmResults.get(0));
                } else if (realmResults.size() > 1) {
                    // Only the last selected entry stays selected.
                    selectedItem = toModel(realmResults.get(realmResults.size() - 1));
                    for (int toUnselect = 0; toUnselect < realmResults.size(); toUnselect++) {
                        // Skips the last index: with three selected rows, indices 0 and 1 are
                        // cleared and index 2, the one returned, stays selected.
                        if (toUnselect + 1 < realmResults.size()) {
                            setSelected(realmResults.get(toUnselect), false, preferencesEditor);
                        }
                    }
                }
            } else {
                // Nothing selected yet: select the first entry.
                R realmShelf = edtRealm.where(realmClass()).findFirst();
                setSelected(realmShelf, true, preferencesEditor);
                selectedItem = toModel(realmShelf);
            }
        } finally {
            endRealm(preferencesEditor, edtRealm);
        }
        return selectedItem;
    }

    /**
     * Writes the selected flag of one row; loadOne calls it inside its open realm and passes on
     * the same editor.
     */
    protected abstract void setSelected(R realm, boolean selected, PreferencesEditor preferencesEditor);

}
