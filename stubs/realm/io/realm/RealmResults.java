// Stand-in for Realm (io.realm.RealmResults): Realm's native core runs only on Android devices, so
// the result of a query is a list of the in-memory store's objects (RealmStore), taken when the
// query ran. Only the members the app calls, under Realm's names; it cannot be added to.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> items;

    RealmResults(RealmStore store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every object of the result from the Realm; false if there was none. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This method is only available for results of a Realm.");
        }
        store.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<Object>(items));
        // Only this result is emptied; other results still list the deleted objects, unlike
        // Realm's live results.
        items.clear();
        return true;
    }
}
