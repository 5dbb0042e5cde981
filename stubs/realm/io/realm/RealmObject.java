// Stand-in for Realm (io.realm.RealmObject): Realm's native core runs only on Android devices, so a
// model object is stored as it is in the in-memory store (RealmStore). Only the members the app
// calls, under Realm's names.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this stored object from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        RealmStore store = RealmStore.storeOf(this);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.isValid(this)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. It has been deleted already.");
        }
        store.checkInTransaction();
        store.delete(java.util.Collections.singletonList(this));
    }

    /** True for an object that a Realm stores (or stored), false for one made with new. */
    public final boolean isManaged() {
        return RealmStore.storeOf(this) != null;
    }
}
