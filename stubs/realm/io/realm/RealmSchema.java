// Stand-in for Realm (io.realm.RealmSchema): Realm's native core runs only on Android devices, so
// the app's database is an in-memory store without files from an older schema; this is the schema
// of a DynamicRealm for the members the app's migrations call, under Realm's names.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final DynamicRealm realm;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    /** The schema of a class, or null if the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(realm, className);
        classes.put(className, schema);
        return schema;
    }

    /** Drops a class and its objects; a class the Realm does not have is left alone. */
    public void remove(String className) {
        // Realm throws IllegalArgumentException for a class it does not have; this stub does
        // nothing.
        classes.remove(className);
        realm.objects.remove(className);
    }
}
