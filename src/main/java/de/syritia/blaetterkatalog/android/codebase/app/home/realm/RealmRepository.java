/*
 * Stores domain objects of type T as Realm objects of type R; subclasses supply the Realm class
 * and the two mappings. Every operation takes an optional editor. With null, the method opens the
 * default Realm itself and, for writes, its own transaction, and finishes both before returning.
 * With an editor, it works inside the editor's Realm and leaves committing and closing to the
 * editor. Query filters are built as RealmAction objects and applied to a RealmQuery in queryList.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferenceStore;
import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Realm implementation of PreferenceStore.
 * @param <T> domain object class
 * @param <R> realm object class
 * */
public abstract class RealmRepository<T, R extends RealmObject> implements PreferenceStore<T> {


    @Override
    public T insert(T entity, PreferencesEditor editor) {
        T result = null;

        Realm realm = beginRealm(editor);

        // An IllegalArgumentException is only logged and yields null, but the finally block still
        // commits the transaction opened by beginRealm.
        try {
            R realmObject = toRealmObject(entity);

            realm.insertOrUpdate(realmObject);
            result = toModel(realmObject);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not persist entity %s", entity);
        } finally {
            endRealm(editor, realm);
        }

        return result;
    }

    protected abstract R toRealmObject(T entity);

    protected abstract T toModel(R realmObject);

    protected Realm beginRealm(PreferencesEditor editor) {
        Realm realm;

        if (editor == null) {
            realm = defaultRealm();
            realm.beginTransaction();
        } else {
            // The editor must be a RealmTransactionWrapper; otherwise the cast in realmOf throws
            // ClassCastException.
            realm = realmOf(editor);
        }

        return realm;
    }

    protected Realm defaultRealm() {
        return Realm.getDefaultInstance();
    }

    protected Realm realmOf(PreferencesEditor editor) {
        return ((RealmTransactionWrapper)editor).getRealm();
    }

    protected void endRealm(PreferencesEditor editor, Realm realm) {
        if (editor == null) {
            realm.commitTransaction();
            realm.close();
        }
    }

    @Override
    public List<T> queryAll(PreferencesEditor editor) {
        // With no consumers no filter is applied, so every stored R is returned.
        return queryList(editor);
    }

    @Override
    public List<T> queryList(PreferencesEditor editor, ResultConsumer... consumers) {
        Realm realm = getRealm(editor);
        RealmQuery<R> query = realm.where(realmClass());
        applyActions(query, consumers);
        // Results are mapped to models before closeRealm, since objects of a closed Realm can no
        // longer be read.
        List<R> result = query.findAll();
        List<T> resultList = mapList(result);
        closeRealm(editor, realm);

        return resultList;
    }

    @Override
    public void update(T entity, PreferencesEditor editor) {
        Realm realm = beginRealm(editor);

        try {
            // The entity replaces the stored object with the same primary key (or is added); the change
            // lands when the transaction commits.
            realm.copyToRealmOrUpdate(toRealmObject(entity));
        } finally {
            endRealm(editor, realm);
        }
    }

    @Override
    public PreferencesEditor query() {
        return queryWithFlag(true);
    }

    @Override
    public PreferencesEditor queryWithFlag(Boolean flag) {
        return new RealmTransactionWrapper(defaultRealm(), flag);
    }

    @Override
    public ResultConsumer delete(String key) {
        // Deletes nothing itself; the returned action narrows a query to rows whose key field is
        // not empty, and it does nothing for a null or empty key.
        return new NonEmptyKeyAction(key);
    }

    @Override
    public RealmAction setString(String key, String value) {
        return new StringFieldSetter(key, value);
    }

    @Override
    public RealmAction setBoolean(String key, Boolean value) {
        return new BooleanFieldSetter(key, value);
    }

    @Override
    public ResultConsumer batch(ResultConsumer... consumers) {
        // Each consumer must be a RealmAction; the group joins them with OR, so
        // batch(setString("a", "x"), setBoolean("b", true)) matches rows where a equals x or b is
        // true.
        List<RealmAction> actions = new ArrayList<>(consumers.length);
        for (ResultConsumer consumer : consumers) {
            actions.add((RealmAction)consumer);
        }
        return new ChainedRealmAction(actions);
    }

    protected abstract Class<R> realmClass();

    protected List<T> mapList(List<R> result) {
        List<T> list = new ArrayList<>();
        // A null or empty result gives an empty list, never null.
        if (result != null && result.size() > 0) {
            for (R dbObj : result) {
                T o = toModel(dbObj);
                list.add(o);
            }
        }
        return list;
    }

    protected Realm getRealm(PreferencesEditor editor) {
        return editor == null ? defaultRealm() : realmOf(editor);
    }

    protected void closeRealm(PreferencesEditor editor, Realm realm) {
        if (editor == null) {
            realm.close();
        }
    }

    private void applyActions(RealmQuery<R> query, ResultConsumer[] consumers) {
        for (ResultConsumer consumer : consumers) {
            consumer.accept(query);
        }
    }
}
