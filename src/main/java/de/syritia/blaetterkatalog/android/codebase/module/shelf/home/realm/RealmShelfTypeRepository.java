/*
 * The ShelfType counterpart of RealmBookmarkRepository. It provides AbstractRealmShelfRepository's
 * hooks that name the ShelfCategory class, convert with RealmElementWriter and RealmElementMapper,
 * and set a type's selected flag.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementWriter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Realm store of the shelf types (ElementRepository, provided by di/RealmShelfFactory):
 * one ShelfCategory row per type name (the module.shelf.ShelfCategory constants).
 */
public class RealmShelfTypeRepository extends AbstractRealmShelfRepository<ShelfType, ShelfCategory> implements ElementRepository {

    @Override
    protected Class<ShelfCategory> realmClass() {
        return ShelfCategory.class;
    }

    @Override
    protected ShelfCategory toRealmObject(ShelfType shelfType) {
        return RealmElementWriter.write(shelfType);
    }

    @Override
    protected ShelfType toModel(ShelfCategory realmObject) {
        return RealmElementMapper.map(realmObject);
    }

    @Override
    protected void setSelected(ShelfCategory realmObject, boolean selected, PreferencesEditor editor) {
        if (realmObject == null) {
            return;
        }
        // A managed row is live, so the setter writes straight to Realm. Realm accepts that only
        // within a write transaction the caller must hold.
        if (realmObject.isManaged()) {
            realmObject.setSelected(selected);
            return;
        }
        // An unmanaged ShelfCategory is a plain copy, so the flag is set on the stored row found
        // by name. A name with no stored row changes nothing.
        Realm realm = beginRealm(editor);
        try {
            RealmQuery<ShelfCategory> query = realm.where(realmClass());
            query.equalTo("name", realmObject.getName());
            // Only the first match is changed if several rows share a name.
            ShelfCategory stored = query.findFirst();
            if (stored != null) {
                stored.setSelected(selected);
            }
        } finally {
            // endRealm runs in finally, pairing every beginRealm even on failure.
            endRealm(editor, realm);
        }
    }
}
