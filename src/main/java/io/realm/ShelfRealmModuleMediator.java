/*
 * Registers the thirteen shelf model classes with Realm and sends every per-class operation to a
 * static method or constructor on the class paired with that model. The set and the schema map
 * list the registered classes. The b, createColumnInfo, newInstance, copyOrUpdate and a methods
 * each walk an if-else chain that compares the requested class with equals, dispatch to its
 * partner, and end in getMissingProxyClassException for anything unlisted. The model-to-partner
 * pairing is identical in every chain, so adding or removing a model means changing the set, the
 * map and all five chains together.
 */
package io.realm;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestEntity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmImage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfAsset;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfCover;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfLink;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfPublisher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfSeries;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.ShelfTag;
import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class ShelfRealmModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Shared registry returned by getModelClasses. It is wrapped as unmodifiable so callers that
     * receive it cannot add or drop classes from this single static instance.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Holds the same thirteen classes that appear as keys in getExpectedObjectSchemaInfoMap
        // and in every dispatch chain. A HashSet keeps no insertion order, so only membership
        // matters here.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(13);
        modelClasses.add(RealmElement.class);
        modelClasses.add(RealmImage.class);
        modelClasses.add(ShelfCover.class);
        modelClasses.add(RealmPosition.class);
        modelClasses.add(ShelfCategory.class);
        modelClasses.add(ShelfPublisher.class);
        modelClasses.add(ShelfSeries.class);
        modelClasses.add(ShelfAsset.class);
        modelClasses.add(CoverRequestEntity.class);
        modelClasses.add(RealmShelf.class);
        modelClasses.add(ShelfLink.class);
        modelClasses.add(ShelfTag.class);
        modelClasses.add(RealmElementType.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, so a caller may change its copy without affecting later
     * calls. Each of the thirteen registered classes maps to the OsObjectSchemaInfo produced by
     * its partner's static method, and the keys match MODEL_CLASSES exactly.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(13);
        map.put(RealmElement.class, v0.H1());
        map.put(RealmImage.class, t0.q1());
        map.put(ShelfCover.class, v2.q1());
        map.put(RealmPosition.class, k1.w1());
        map.put(ShelfCategory.class, z0.o1());
        map.put(ShelfPublisher.class, i1.o1());
        map.put(ShelfSeries.class, p1.r1());
        map.put(ShelfAsset.class, p0.q1());
        map.put(CoverRequestEntity.class, r0.r1());
        map.put(RealmShelf.class, r2.A1());
        map.put(ShelfLink.class, m1.u1());
        map.put(ShelfTag.class, t2.q1());
        map.put(RealmElementType.class, x0.p1());
        return map;
    }

    /**
     * Returns the String produced by the partner's static method for the given model class.
     * checkClass runs before the chain, and the class must equal a registered model exactly,
     * because equals on Class does not match subclasses. Any other class reaches the fallback
     * exception.
     */
    @Override
    public String b(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(RealmElement.class)) {
            return v0.I1();
        } else if (clazz.equals(RealmImage.class)) {
            return t0.r1();
        } else if (clazz.equals(ShelfCover.class)) {
            return v2.r1();
        } else if (clazz.equals(RealmPosition.class)) {
            return k1.x1();
        } else if (clazz.equals(ShelfCategory.class)) {
            return z0.p1();
        } else if (clazz.equals(ShelfPublisher.class)) {
            return i1.p1();
        } else if (clazz.equals(ShelfSeries.class)) {
            return p1.s1();
        } else if (clazz.equals(ShelfAsset.class)) {
            return p0.r1();
        } else if (clazz.equals(CoverRequestEntity.class)) {
            return r0.s1();
        } else if (clazz.equals(RealmShelf.class)) {
            return r2.B1();
        } else if (clazz.equals(ShelfLink.class)) {
            return m1.v1();
        } else if (clazz.equals(ShelfTag.class)) {
            return t2.r1();
        } else if (clazz.equals(RealmElementType.class)) {
            return x0.q1();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model class by passing the given OsSchemaInfo to the partner's
     * static a overload. It follows the same validation, exact-match and fallback rules as b.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(RealmElement.class)) {
            return v0.a(schemaInfo);
        } else if (clazz.equals(RealmImage.class)) {
            return t0.a(schemaInfo);
        } else if (clazz.equals(ShelfCover.class)) {
            return v2.a(schemaInfo);
        } else if (clazz.equals(RealmPosition.class)) {
            return k1.a(schemaInfo);
        } else if (clazz.equals(ShelfCategory.class)) {
            return z0.a(schemaInfo);
        } else if (clazz.equals(ShelfPublisher.class)) {
            return i1.a(schemaInfo);
        } else if (clazz.equals(ShelfSeries.class)) {
            return p1.a(schemaInfo);
        } else if (clazz.equals(ShelfAsset.class)) {
            return p0.a(schemaInfo);
        } else if (clazz.equals(CoverRequestEntity.class)) {
            return r0.a(schemaInfo);
        } else if (clazz.equals(RealmShelf.class)) {
            return r2.a(schemaInfo);
        } else if (clazz.equals(ShelfLink.class)) {
            return m1.a(schemaInfo);
        } else if (clazz.equals(ShelfTag.class)) {
            return t2.a(schemaInfo);
        } else if (clazz.equals(RealmElementType.class)) {
            return x0.a(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the same shared unmodifiable set on every call rather than a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Creates an instance for the given model class through the partner's no-argument constructor
     * and casts it to the requested type. The construction depends on the object context being
     * filled first.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                io.realm.internal.ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The realm, row, column info, default-value flag and excluded fields are stored in the
        // context returned by BaseRealm.objectContext before any constructor runs, so they are
        // already in place during construction.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here, so a value of any other
            // type fails with ClassCastException before the context is set.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Validation comes after the context is filled, but the finally block still clears the
            // context if this throws.
            checkClass(clazz);

            if (clazz.equals(RealmElement.class)) {
                return clazz.cast(new v0());
            } else if (clazz.equals(RealmImage.class)) {
                return clazz.cast(new t0());
            } else if (clazz.equals(ShelfCover.class)) {
                return clazz.cast(new v2());
            } else if (clazz.equals(RealmPosition.class)) {
                return clazz.cast(new k1());
            } else if (clazz.equals(ShelfCategory.class)) {
                return clazz.cast(new z0());
            } else if (clazz.equals(ShelfPublisher.class)) {
                return clazz.cast(new i1());
            } else if (clazz.equals(ShelfSeries.class)) {
                return clazz.cast(new p1());
            } else if (clazz.equals(ShelfAsset.class)) {
                return clazz.cast(new p0());
            } else if (clazz.equals(CoverRequestEntity.class)) {
                return clazz.cast(new r0());
            } else if (clazz.equals(RealmShelf.class)) {
                return clazz.cast(new r2());
            } else if (clazz.equals(ShelfLink.class)) {
                return clazz.cast(new m1());
            } else if (clazz.equals(ShelfTag.class)) {
                return clazz.cast(new t2());
            } else if (clazz.equals(RealmElementType.class)) {
                return clazz.cast(new x0());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means the context never keeps the realm or row from this call,
            // whether construction succeeded, checkClass threw, or the class was unregistered.
            objectContext.clear();
        }
    }

    /**
     * Hands obj to the partner's static b together with realm, the update flag and the cache map
     * unchanged, then casts the result back to the model type.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<E> clazz = (Class<E>) ((obj instanceof io.realm.internal.RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For example, an object that implements RealmObjectProxy and directly extends RealmShelf
        // resolves to RealmShelf above, and a plain RealmShelf resolves to itself. Both land in
        // the r2 branch. Unlike b, createColumnInfo and newInstance, no checkClass call precedes
        // this chain.
        if (clazz.equals(RealmElement.class)) {
            return clazz.cast(v0.b(realm, (RealmElement) obj, update, cache));
        } else if (clazz.equals(RealmImage.class)) {
            return clazz.cast(t0.b(realm, (RealmImage) obj, update, cache));
        } else if (clazz.equals(ShelfCover.class)) {
            return clazz.cast(v2.b(realm, (ShelfCover) obj, update, cache));
        } else if (clazz.equals(RealmPosition.class)) {
            return clazz.cast(k1.b(realm, (RealmPosition) obj, update, cache));
        } else if (clazz.equals(ShelfCategory.class)) {
            return clazz.cast(z0.b(realm, (ShelfCategory) obj, update, cache));
        } else if (clazz.equals(ShelfPublisher.class)) {
            return clazz.cast(i1.b(realm, (ShelfPublisher) obj, update, cache));
        } else if (clazz.equals(ShelfSeries.class)) {
            return clazz.cast(p1.b(realm, (ShelfSeries) obj, update, cache));
        } else if (clazz.equals(ShelfAsset.class)) {
            return clazz.cast(p0.b(realm, (ShelfAsset) obj, update, cache));
        } else if (clazz.equals(CoverRequestEntity.class)) {
            return clazz.cast(r0.b(realm, (CoverRequestEntity) obj, update, cache));
        } else if (clazz.equals(RealmShelf.class)) {
            return clazz.cast(r2.b(realm, (RealmShelf) obj, update, cache));
        } else if (clazz.equals(ShelfLink.class)) {
            return clazz.cast(m1.b(realm, (ShelfLink) obj, update, cache));
        } else if (clazz.equals(ShelfTag.class)) {
            return clazz.cast(t2.b(realm, (ShelfTag) obj, update, cache));
        } else if (clazz.equals(RealmElementType.class)) {
            return clazz.cast(x0.b(realm, (RealmElementType) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes realm, the object and a cache mapping models to Long values to the partner's static a
     * overload, with no return value. The class is resolved as in copyOrUpdate, stepping up to the
     * superclass for RealmObjectProxy instances.
     */
    @Override
    public void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(RealmElement.class)) {
            v0.a(realm, (RealmElement) object, cache);
        } else if (clazz.equals(RealmImage.class)) {
            t0.a(realm, (RealmImage) object, cache);
        } else if (clazz.equals(ShelfCover.class)) {
            v2.a(realm, (ShelfCover) object, cache);
        } else if (clazz.equals(RealmPosition.class)) {
            k1.a(realm, (RealmPosition) object, cache);
        } else if (clazz.equals(ShelfCategory.class)) {
            z0.a(realm, (ShelfCategory) object, cache);
        } else if (clazz.equals(ShelfPublisher.class)) {
            i1.a(realm, (ShelfPublisher) object, cache);
        } else if (clazz.equals(ShelfSeries.class)) {
            p1.a(realm, (ShelfSeries) object, cache);
        } else if (clazz.equals(ShelfAsset.class)) {
            p0.a(realm, (ShelfAsset) object, cache);
        } else if (clazz.equals(CoverRequestEntity.class)) {
            r0.a(realm, (CoverRequestEntity) object, cache);
        } else if (clazz.equals(RealmShelf.class)) {
            r2.a(realm, (RealmShelf) object, cache);
        } else if (clazz.equals(ShelfLink.class)) {
            m1.a(realm, (ShelfLink) object, cache);
        } else if (clazz.equals(ShelfTag.class)) {
            t2.a(realm, (ShelfTag) object, cache);
        } else if (clazz.equals(RealmElementType.class)) {
            x0.a(realm, (RealmElementType) object, cache);
        } else {
            // Ends here for any class outside the thirteen, including a proxy whose direct
            // superclass is not itself a registered model.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true, whichever classes are registered.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
