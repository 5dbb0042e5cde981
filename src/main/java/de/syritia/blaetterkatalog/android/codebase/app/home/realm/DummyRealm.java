package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmObject;

/**
 * Realm model with a single key field.
 */
public class DummyRealm extends RealmObject {

    /**
     * Field name must stay "key" to match the schema added in DummyRealmMigration.
     */
    private String key;

    public DummyRealm() {
    }
}
