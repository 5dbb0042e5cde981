package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Migration that adds the key field to DummyRealm.
 */
public class DummyRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // from version 2 or older: add the key field to dummy realm
        if (oldVersion <= 2) {
            RealmObjectSchema dummyRealm;
            // The class may be missing in old schemas, so it is created instead of assumed.
            if (schema.get("DummyRealm") != null) {
                dummyRealm = schema.get("DummyRealm");
            } else {
                dummyRealm = schema.create("DummyRealm");
            }

            // The field check makes the migration safe to run again on a schema that already has
            // it.
            if (!dummyRealm.hasField("key")) {
                dummyRealm.addField("key", String.class);
            }
        }
    }
}
