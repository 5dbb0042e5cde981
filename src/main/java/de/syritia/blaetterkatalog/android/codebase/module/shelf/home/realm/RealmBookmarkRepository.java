/*
 * Fills AbstractRealmShelfRepository's hooks for TargetGroup. It names the realm class, converts
 * both ways through RealmElementWriter and RealmElementMapper, and sets the selected flag, either
 * on a live row directly or on the stored row looked up by name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementWriter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfPublisher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Realm store of the target groups (GroupRepository, provided by di/BookmarkRepositoryFactory):
 * one ShelfPublisher row per group name, one of them selected.
 */
public class RealmBookmarkRepository extends AbstractRealmShelfRepository<TargetGroup, ShelfPublisher> implements GroupRepository {

    @Override
    protected Class<ShelfPublisher> realmClass() {
        return ShelfPublisher.class;
    }

    @Override
    protected ShelfPublisher toRealmObject(TargetGroup targetGroup) {
        return RealmElementWriter.write(targetGroup);
    }

    @Override
    protected TargetGroup toModel(ShelfPublisher realmObject) {
        return RealmElementMapper.map(realmObject);
    }

    @Override
    protected void setSelected(ShelfPublisher realmObject, boolean selected, PreferencesEditor editor) {
        if (realmObject == null) {
            return;
        }
        // Realm allows a managed row to change only inside a write transaction, so this branch
        // relies on the caller already being in one.
        if (realmObject.isManaged()) {
            realmObject.setSelected(selected);
            return;
        }
        // A detached copy is not tracked by Realm, so the change is made on the stored row with
        // the same name. If none exists, nothing is written.
        Realm realm = beginRealm(editor);
        try {
            RealmQuery<ShelfPublisher> query = realm.where(realmClass());
            query.equalTo("name", realmObject.getName());
            ShelfPublisher stored = query.findFirst();
            if (stored != null) {
                stored.setSelected(selected);
            }
        } finally {
            // In finally so the realm opened by beginRealm is always handed back, even when the
            // query throws.
            endRealm(editor, realm);
        }
    }
}
