// Stand-in for Realm (io.realm): Realm's native core runs only on Android devices, so the app's
// database is this in-memory store. Not part of Realm's API: it holds the objects of one
// configuration name for the life of the process and does the copying, deleting and rolling back
// that Realm, RealmObject, RealmList and RealmResults ask for.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelInfo> MODELS = new ConcurrentHashMap<>();

    final String name;
    /** Held by the thread whose Realm is in a write transaction; one writer at a time. */
    final ReentrantLock writeLock = new ReentrantLock();

    /** Objects of each model class, in insertion order. */
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /** Every object this store ever managed: true while it is stored, false once deleted. */
    private final Map<Object, Boolean> objects = new IdentityHashMap<>();

    private RealmStore(String name) {
        this.name = name;
    }

    static RealmStore forName(String name) {
        synchronized (STORES) {
            RealmStore store = STORES.get(name);
            if (store == null) {
                store = new RealmStore(name);
                STORES.put(name, store);
            }
            return store;
        }
    }

    /** The store that manages the object (also after it was deleted), or null if it is unmanaged. */
    static RealmStore storeOf(Object object) {
        if (object == null) {
            return null;
        }
        List<RealmStore> stores;
        synchronized (STORES) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            synchronized (store) {
                if (store.objects.containsKey(object)) {
                    return store;
                }
            }
        }
        return null;
    }

    synchronized boolean isValid(Object object) {
        return Boolean.TRUE.equals(objects.get(object));
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---------------------------------------------------------------- model classes

    static final class ModelInfo {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;

        ModelInfo(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object primaryKeyOf(Object object) {
            return get(primaryKey, object);
        }
    }

    static ModelInfo info(Class<?> type) {
        ModelInfo info = MODELS.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            MODELS.put(type, info);
        }
        return info;
    }

    static boolean isModel(Object value) {
        return value instanceof RealmModel && !(value instanceof DynamicRealmObject);
    }

    static boolean isModelClass(Class<?> type) {
        return RealmModel.class.isAssignableFrom(type) && type != DynamicRealmObject.class;
    }

    /** The element class of a RealmList field, or null if it cannot be told. */
    static Class<?> listElementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- reading

    /** The stored objects of a class, as a copy taken now. */
    synchronized List<Object> all(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private Object findByPrimaryKey(ModelInfo info, Object key) {
        List<Object> table = tables.get(info.type);
        if (table != null) {
            for (Object object : table) {
                if (samePrimaryKey(info.primaryKeyOf(object), key)) {
                    return object;
                }
            }
        }
        return null;
    }

    private static boolean samePrimaryKey(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    // ---------------------------------------------------------------- writing

    /**
     * Copies an unmanaged object, and the unmanaged objects it links to, into the store and returns
     * the stored copy; an object this store already holds is returned as it is. With update set,
     * an object whose primary key is already stored overwrites that stored object instead.
     */
    synchronized <E> E copyIn(E object, boolean update) {
        return copy(object, update, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, IdentityHashMap<Object, Object> done) {
        Boolean valid = objects.get(object);
        if (Boolean.TRUE.equals(valid)) {
            return object;
        }
        if (valid != null) {
            throw new IllegalStateException("The object has been deleted from the Realm and can't be copied.");
        }
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        ModelInfo info = info(object.getClass());
        Object target = null;
        if (info.primaryKey != null) {
            Object key = info.primaryKeyOf(object);
            target = findByPrimaryKey(info, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException(
                        "Primary key value already exists: " + key + " ('" + info.type.getSimpleName() + "')");
            }
        }
        if (target == null) {
            target = newInstance(info.type);
            add(target);
        }
        done.put(object, target);
        for (Field field : info.fields) {
            info.set(field, target, toStored(info.get(field, object), update, done));
        }
        return (E) target;
    }

    private Object toStored(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value == null) {
            return null;
        }
        if (isModel(value)) {
            return copy(value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> stored = new RealmList<>();
            stored.store = this;
            for (Object element : ((RealmList<?>) value).items) {
                stored.items.add(toStored(element, update, done));
            }
            return stored;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /** A new stored object of a class with the given primary key. */
    synchronized <E> E create(Class<E> type, Object key) {
        ModelInfo info = info(type);
        if (info.primaryKey == null) {
            throw new IllegalStateException("'" + type.getSimpleName() + "' does not have a primary key defined.");
        }
        if (findByPrimaryKey(info, key) != null) {
            throw new RealmPrimaryKeyConstraintException(
                    "Primary key value already exists: " + key + " ('" + type.getSimpleName() + "')");
        }
        E object = newInstance(type);
        info.set(info.primaryKey, object, key);
        for (Field field : info.fields) {
            if (field.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                list.store = this;
                info.set(field, object, list);
            }
        }
        add(object);
        return object;
    }

    private void add(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        objects.put(object, Boolean.TRUE);
    }

    private static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("'" + type.getName() + "' needs a constructor without arguments.", e);
        }
    }

    /**
     * Removes stored objects. Links to them from the remaining objects become null and lists
     * that hold them drop them, as in Realm.
     */
    synchronized void delete(Collection<?> victims) {
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object victim : victims) {
            if (Boolean.TRUE.equals(objects.get(victim))) {
                dead.add(victim);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        for (Object victim : dead) {
            objects.put(victim, Boolean.FALSE);
        }
        for (List<Object> table : tables.values()) {
            table.removeIf(dead::contains);
        }
        for (List<Object> table : tables.values()) {
            for (Object object : table) {
                ModelInfo info = info(object.getClass());
                for (Field field : info.fields) {
                    Object value = info.get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).items.removeIf(dead::contains);
                    } else if (value != null && dead.contains(value)) {
                        info.set(field, object, null);
                    }
                }
            }
        }
    }

    /**
     * At commit: an unmanaged object or list that the app set on a stored object is copied into
     * the store, as Realm's accessors do when they are handed one.
     */
    synchronized void adoptUnmanaged() {
        // Realm's setters copy an unmanaged object into the Realm at once. Here the stored object
        // holds the unmanaged one until commit, so changes made to it before commit are also
        // copied.
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<Object> stored = new ArrayList<>();
        for (List<Object> table : tables.values()) {
            stored.addAll(table);
        }
        for (Object object : stored) {
            ModelInfo info = info(object.getClass());
            for (Field field : info.fields) {
                Object value = info.get(field, object);
                if (isModel(value) && !objects.containsKey(value)) {
                    info.set(field, object, toStored(value, true, done));
                } else if (value instanceof RealmList) {
                    RealmList<?> list = (RealmList<?>) value;
                    if (list.store != this) {
                        info.set(field, object, toStored(list, true, done));
                    } else {
                        @SuppressWarnings("unchecked") List<Object> items = (List<Object>) list.items;
                        for (int i = 0; i < items.size(); i++) {
                            Object element = items.get(i);
                            if (isModel(element) && !objects.containsKey(element)) {
                                items.set(i, toStored(element, true, done));
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- transactions

    /** The state at the start of a write transaction, to go back to on cancel. */
    static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final Map<Object, Boolean> objects = new IdentityHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
        final Map<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();
    }

    synchronized Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        snapshot.objects.putAll(objects);
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (Object object : entry.getValue()) {
                ModelInfo info = info(object.getClass());
                Object[] values = new Object[info.fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = info.get(info.fields.get(i), object);
                    if (values[i] instanceof RealmList) {
                        snapshot.lists.put((RealmList<?>) values[i], new ArrayList<Object>(((RealmList<?>) values[i]).items));
                    }
                }
                snapshot.values.put(object, values);
            }
        }
        return snapshot;
    }

    @SuppressWarnings("unchecked")
    synchronized void restore(Snapshot snapshot) {
        tables.clear();
        for (Map.Entry<Class<?>, List<Object>> entry : snapshot.tables.entrySet()) {
            tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        objects.clear();
        objects.putAll(snapshot.objects);
        for (Map.Entry<Object, Object[]> entry : snapshot.values.entrySet()) {
            ModelInfo info = info(entry.getKey().getClass());
            for (int i = 0; i < entry.getValue().length; i++) {
                info.set(info.fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
        }
        for (Map.Entry<RealmList<?>, List<Object>> entry : snapshot.lists.entrySet()) {
            List<Object> items = (List<Object>) entry.getKey().items;
            items.clear();
            items.addAll(entry.getValue());
        }
    }
}
