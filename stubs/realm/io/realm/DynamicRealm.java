// Stand-in for Realm (io.realm.DynamicRealm): Realm's native core runs only on Android devices, so
// the app's database is an in-memory store. It has no files from an older schema version, so no
// migration ever gets a DynamicRealm from it; this one holds a schema and objects by class name
// for the members the app's migrations call, under Realm's names.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealm {

    final Map<String, List<DynamicRealmObject>> objects = new HashMap<>();
    private final RealmSchema schema = new RealmSchema(this);

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        if (!schema.contains(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        List<DynamicRealmObject> stored = objects.get(className);
        // The query reads a copy of the list taken now, so objects added afterwards are not seen,
        // unlike Realm, whose queries read the live table.
        return new RealmQuery<>(stored == null ? new ArrayList<DynamicRealmObject>() : new ArrayList<>(stored));
    }
}
