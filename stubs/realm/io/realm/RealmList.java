// Stand-in for Realm (io.realm.RealmList): Realm's native core runs only on Android devices, so a
// list field of a model is this plain list; once its owner is stored, the list belongs to the
// in-memory store (RealmStore). Only the members the app calls, under Realm's names.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    /** The store the list belongs to; null while the list is unmanaged. */
    RealmStore store;
    final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        // No write transaction or null check is made even once the list is managed, whereas a
        // managed Realm list throws when it is changed outside a write transaction.
        items.add(location, object);
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    /** Deletes the list's objects from the Realm and empties the list; false if it was empty. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        store.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<Object>(items));
        items.clear();
        return true;
    }
}
