// Stand-in for Realm (io.realm.DynamicRealmObject): Realm's native core runs only on Android
// devices, so the app's database is an in-memory store without files from an older schema; this is
// an object of a DynamicRealm, its fields by name, for the members the app's migrations call,
// under Realm's names.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    final Map<String, Object> values = new HashMap<>();

    private Object value(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return values.get(fieldName);
    }

    public void set(String fieldName, Object value) {
        // Any name and value are accepted, and a new name adds the field, whereas Realm throws for
        // a field that the class's schema lacks.
        values.put(fieldName, value);
    }

    public DynamicRealmObject getObject(String fieldName) {
        return (DynamicRealmObject) value(fieldName);
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public int getInt(String fieldName) {
        Object value = value(fieldName);
        if (value == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is null.");
        }
        return ((Number) value).intValue();
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) value(fieldName);
    }
}
