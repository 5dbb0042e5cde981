/*
 * Maps between Country models and stored ShelfAsset records for the generic Realm shelf repository
 * it extends, and applies selection changes to stored assets. A managed asset is changed in place.
 * For a detached copy, a session is opened through the editor, the stored asset with the same name
 * is updated, and the session is closed again afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementWriter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfAsset;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;

import io.realm.Realm;
import io.realm.RealmQuery;

public class ShelfRealmCopier extends AbstractRealmShelfRepository<Country, ShelfAsset> implements ProductRepository {

    @Override
    protected Class<ShelfAsset> realmClass() {
        return ShelfAsset.class;
    }

    @Override
    protected ShelfAsset toRealmObject(Country item) {
        return RealmElementWriter.write(item);
    }

    @Override
    protected Country toModel(ShelfAsset realmObject) {
        return RealmElementMapper.map(realmObject);
    }

    @Override
    protected void setSelected(ShelfAsset realmObject, boolean selected, PreferencesEditor editor) {
        // A null asset is ignored, so no session is opened.
        if (realmObject != null) {
            if (realmObject.isManaged()) {
                realmObject.setSelected(selected);
            }
            else {
                // unmanaged copy: look up the stored object by name and update that one
                Realm session = beginRealm(editor);
                try {
                    RealmQuery<ShelfAsset> realmQuery = session.where(realmClass());

                    realmQuery.equalTo("name", realmObject.getName());
                    ShelfAsset objectToSelect = realmQuery.findFirst();
                    // If no stored asset has that name, the change is dropped without any error.
                    if (objectToSelect != null) {
                        objectToSelect.setSelected(selected);
                    }
                }
                finally {
                    // Runs in finally, so the session is closed even when the query or the setter
                    // throws.
                    endRealm(editor, session);
                }
            }
        }
    }
}
