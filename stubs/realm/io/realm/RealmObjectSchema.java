// Stand-in for Realm (io.realm.RealmObjectSchema): Realm's native core runs only on Android
// devices, so the app's database is an in-memory store without files from an older schema; this
// is a class's schema in a DynamicRealm for the members the app's migrations call, under Realm's
// names.
package io.realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    /** Work done on each object of the class by {@link #transform(Function)}. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    private void addNew(String fieldName, Object type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // Only the schema gains the field: stored objects get no value for it, so reading it on
        // them throws, whereas Realm gives every existing object the new field with a default
        // value; the field type is not checked either.
        fields.put(fieldName, type);
    }

    private void checkExists(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field '" + fieldName + "' does not exist on '" + className + "'.");
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        addNew(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        addNew(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        addNew(fieldName, objectSchema);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkExists(fieldName);
        fields.remove(fieldName);
        required.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkExists(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("Field '" + primaryKey + "' has been already defined as primary key.");
        }
        // Stored values are not checked for duplicates, unlike Realm, which throws when existing
        // objects share a value in the new key field.
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        checkExists(fieldName);
        if (required) {
            this.required.add(fieldName);
        } else {
            this.required.remove(fieldName);
        }
        return this;
    }

    /** Runs the function on every object of the class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            List<DynamicRealmObject> stored = realm.objects.get(className);
            if (stored != null) {
                for (DynamicRealmObject object : new ArrayList<>(stored)) {
                    function.apply(object);
                }
            }
        }
        return this;
    }
}
