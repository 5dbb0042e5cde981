// Stand-in for Realm (io.realm.RealmQuery): Realm's native core runs only on Android devices, so a
// query filters the objects of the in-memory store (RealmStore) by reflection on the fields it
// names. Only the members the app calls, under Realm's names. As in Realm: conditions are joined
// by AND unless or() stands between them (AND binds tighter), not() negates the next condition or
// group, a dotted field name follows links ("shelf.identifier") and matches if any object of a
// list link matches ("items.id"), and an unknown field or a value of the wrong type is an
// IllegalArgumentException.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object object);
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    /** Conditions between beginGroup and endGroup: an OR of AND-joined terms. */
    private static final class Group implements Condition {
        final boolean negated;
        final List<List<Condition>> terms = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            terms.add(new ArrayList<Condition>());
        }

        List<Condition> current() {
            return terms.get(terms.size() - 1);
        }

        void check() {
            if (terms.size() > 1 && current().isEmpty()) {
                throw new UnsupportedOperationException("Missing right-hand side of OR");
            }
        }

        @Override
        public boolean test(Object object) {
            boolean any = false;
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    any = true;
                    break;
                }
            }
            return any != negated;
        }
    }

    /** A field name resolved against the model classes; field is null in a DynamicRealm query. */
    private static final class Path {
        final String name;
        final String[] segments;
        final Field field;

        Path(String name, String[] segments, Field field) {
            this.name = name;
            this.segments = segments;
            this.field = field;
        }
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean pendingNot;
    private Path sortPath;
    private Sort sortOrder;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.source = null;
        groups.push(new Group(false));
    }

    /** A query over the objects of a DynamicRealm. */
    RealmQuery(List<E> source) {
        this.store = null;
        this.clazz = null;
        this.source = source;
        groups.push(new Group(false));
    }

    // ---------------------------------------------------------------- fields

    private Path path(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        String[] segments = fieldName.split("\\.", -1);
        // A DynamicRealm query checks neither field names nor value types here, and a name that an
        // object lacks reads as null. Realm checks dynamic queries against the schema and throws
        // IllegalArgumentException for an unknown field.
        if (clazz == null) {
            return new Path(fieldName, segments, null);
        }
        Class<?> current = clazz;
        Field field = null;
        for (int i = 0; i < segments.length; i++) {
            if (current == null || !RealmStore.isModelClass(current)) {
                throw new IllegalArgumentException("Invalid query: '" + segments[i - 1] + "' does not refer to a class.");
            }
            field = RealmStore.info(current).byName.get(segments[i]);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + segments[i] + "' not found in class '"
                        + current.getSimpleName() + "'.");
            }
            current = field.getType() == RealmList.class ? RealmStore.listElementType(field) : field.getType();
        }
        return new Path(fieldName, segments, field);
    }

    private static Object valueOf(Object object, String fieldName) {
        if (object instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) object).values.get(fieldName);
        }
        RealmStore.ModelInfo info = RealmStore.info(object.getClass());
        Field field = info.byName.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + object.getClass().getSimpleName() + "'.");
        }
        return info.get(field, object);
    }

    /** Follows the path from the object; through a list link it is enough that one object matches. */
    private static boolean matches(Object object, String[] segments, int index, ValueTest test) {
        Object value = valueOf(object, segments[index]);
        if (index == segments.length - 1) {
            return test.test(value);
        }
        if (value == null) {
            return test.test(null);
        }
        if (value instanceof RealmList) {
            for (Object element : ((RealmList<?>) value).items) {
                if (element != null && matches(element, segments, index + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return matches(value, segments, index + 1, test);
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        return type;
    }

    private static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    private static boolean isIntegralType(Class<?> type) {
        return type == Long.class || type == Integer.class || type == Short.class || type == Byte.class;
    }

    private static void checkValue(Path path, Object value) {
        if (path.field == null || value == null) {
            return;
        }
        Class<?> type = boxed(path.field.getType());
        boolean fits;
        if (isIntegral(value)) {
            fits = isIntegralType(type);
        } else if (value instanceof Double || value instanceof Float) {
            fits = type == Double.class || type == Float.class;
        } else {
            fits = type.isInstance(value);
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + path.name + "': type mismatch. Was "
                    + value.getClass().getSimpleName() + ", expected " + path.field.getType().getSimpleName() + ".");
        }
    }

    private static boolean same(Object stored, Object value, Case casing) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof String && value instanceof String) {
            // equalsIgnoreCase folds case for any characters Java can fold. Realm's
            // Case.INSENSITIVE folds only the Latin ranges, so other letters can match here where
            // they would not in Realm.
            return casing == Case.INSENSITIVE
                    ? ((String) stored).equalsIgnoreCase((String) value) : stored.equals(value);
        }
        if (stored instanceof Number && value instanceof Number) {
            if (isIntegral(stored) && isIntegral(value)) {
                return ((Number) stored).longValue() == ((Number) value).longValue();
            }
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue()) == 0;
        }
        if (stored instanceof Date && value instanceof Date) {
            return ((Date) stored).getTime() == ((Date) value).getTime();
        }
        return stored.equals(value);
    }

    // ---------------------------------------------------------------- building

    private RealmQuery<E> add(final Path path, final ValueTest test) {
        Condition condition = new Condition() {
            @Override
            public boolean test(Object object) {
                return matches(object, path.segments, 0, test);
            }
        };
        if (pendingNot) {
            pendingNot = false;
            final Condition positive = condition;
            condition = new Condition() {
                @Override
                public boolean test(Object object) {
                    return !positive.test(object);
                }
            };
        }
        groups.peek().current().add(condition);
        return this;
    }

    private RealmQuery<E> equal(String fieldName, final Object value, final Case casing, final boolean negated) {
        Path path = path(fieldName);
        checkValue(path, value);
        return add(path, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return same(stored, value, casing) != negated;
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    /** Matches a value equal to one of the given ones; no values match nothing. */
    public RealmQuery<E> in(String fieldName, final String[] values, final Case casing) {
        Path path = path(fieldName);
        if (values != null) {
            for (String value : values) {
                checkValue(path, value);
            }
        }
        return add(path, new ValueTest() {
            @Override
            public boolean test(Object stored) {
                if (values != null) {
                    for (String value : values) {
                        if (same(stored, value, casing)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private Path nullablePath(String fieldName) {
        Path path = path(fieldName);
        if (path.field != null && path.field.getType().isPrimitive()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        }
        return path;
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(nullablePath(fieldName), new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(nullablePath(fieldName), new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored != null;
            }
        });
    }

    private Path sizedPath(String fieldName) {
        Path path = path(fieldName);
        if (path.field != null) {
            Class<?> type = path.field.getType();
            if (type != String.class && type != byte[].class && type != RealmList.class) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is not a String, a byte array or a list.");
            }
        }
        return path;
    }

    private static boolean isEmptyValue(Object stored) {
        if (stored instanceof String) {
            return ((String) stored).isEmpty();
        }
        if (stored instanceof byte[]) {
            return ((byte[]) stored).length == 0;
        }
        if (stored instanceof RealmList) {
            return ((RealmList<?>) stored).isEmpty();
        }
        return false;
    }

    /** A String, byte array or list that is there and has no content. */
    public RealmQuery<E> isEmpty(String fieldName) {
        return add(sizedPath(fieldName), new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored != null && isEmptyValue(stored);
            }
        });
    }

    /** A String, byte array or list that is there and has content. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(sizedPath(fieldName), new ValueTest() {
            @Override
            public boolean test(Object stored) {
                return stored != null && !isEmptyValue(stored);
            }
        });
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group(pendingNot);
        pendingNot = false;
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subtracting from an empty group; endGroup without beginGroup");
        }
        Group group = groups.pop();
        group.check();
        groups.peek().current().add(group);
        return this;
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        if (group.current().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.terms.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> not() {
        pendingNot = !pendingNot;
        return this;
    }

    /** Conditions are joined by AND anyway; this only reads better. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Path path = path(fieldName);
        if (path.field != null && path.field.getType() == RealmList.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': sorting by a list is not supported.");
        }
        this.sortPath = path;
        this.sortOrder = sortOrder == null ? Sort.ASCENDING : sortOrder;
        return this;
    }

    // ---------------------------------------------------------------- running

    private List<E> run() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        if (pendingNot) {
            throw new UnsupportedOperationException("Missing condition after not()");
        }
        Group root = groups.peek();
        root.check();
        List<E> result = new ArrayList<>();
        if (store != null) {
            synchronized (store) {
                for (Object object : store.all(clazz)) {
                    if (root.test(object)) {
                        @SuppressWarnings("unchecked") E element = (E) object;
                        result.add(element);
                    }
                }
            }
        } else {
            for (E object : source) {
                if (root.test(object)) {
                    result.add(object);
                }
            }
        }
        if (sortPath != null) {
            final Path path = sortPath;
            final boolean descending = sortOrder == Sort.DESCENDING;
            Collections.sort(result, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    Comparable x = (Comparable) sortValue(a, path);
                    Comparable y = (Comparable) sortValue(b, path);
                    // nulls first when ascending
                    int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                    return descending ? -order : order;
                }
            });
        }
        return result;
    }

    private static Object sortValue(Object object, Path path) {
        Object value = object;
        for (String segment : path.segments) {
            if (value == null) {
                return null;
            }
            value = valueOf(value, segment);
        }
        return value;
    }

    public RealmResults<E> findAll() {
        // The returned list is fixed when run() finishes, so later writes never add or drop
        // objects. Realm's RealmResults are live and follow such writes.
        return new RealmResults<>(store, run());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return sort(fieldName, sortOrder).findAll();
    }

    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return run().size();
    }
}
