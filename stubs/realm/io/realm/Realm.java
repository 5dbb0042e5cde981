// Stand-in for Realm (io.realm.Realm): Realm's native core runs only on Android devices, so the
// app's database is an in-memory store (RealmStore) kept per configuration name for the life of the
// process. Only the members the app calls, under Realm's names. As in Realm, instances are per
// thread and counted, one thread at a time writes, and writes need a write transaction.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    /** The work handed to {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Thread thread;
    private int references;
    /** The state to go back to on cancel; set while this Realm is in a write transaction. */
    private RealmStore.Snapshot transaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
        this.thread = Thread.currentThread();
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> instances = INSTANCES.get();
        // Instances are matched only by file name, so a configuration that differs in other ways
        // gets the instance already open, whereas Realm throws when a Realm is opened again with a
        // different configuration.
        Realm realm = instances.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration);
            instances.put(configuration.getRealmFileName(), realm);
        }
        realm.references++;
        return realm;
    }

    private void checkThreadAndOpen() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        if (references <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkThreadAndOpen();
        if (transaction == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static void checkObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmStore owner = RealmStore.storeOf(object);
        if (owner != null && !owner.isValid(object)) {
            throw new IllegalStateException("The object has been deleted from the Realm and can't be copied.");
        }
    }

    private void checkForeign(Object object) {
        RealmStore owner = RealmStore.storeOf(object);
        if (owner != null && owner != store) {
            throw new IllegalArgumentException("Objects which belong to another Realm cannot be copied into this Realm.");
        }
    }

    public void beginTransaction() {
        checkThreadAndOpen();
        if (transaction != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName() + ".");
        }
        // waits while another thread writes, as Realm does
        store.writeLock.lock();
        transaction = store.snapshot();
    }

    public void commitTransaction() {
        checkThreadAndOpen();
        if (transaction == null) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        try {
            store.adoptUnmanaged();
        } finally {
            transaction = null;
            store.writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        checkThreadAndOpen();
        if (transaction == null) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        try {
            store.restore(transaction);
        } finally {
            transaction = null;
            store.writeLock.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (this.transaction != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkThreadAndOpen();
        // The class is not checked against the configuration's modules, unlike Realm, which throws
        // for a class that is not part of the Realm's schema.
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Stores a copy of an unmanaged object (and the unmanaged objects it links to) and returns the copy;
     * an object whose primary key is already stored is overwritten.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkObject(object);
        checkForeign(object);
        if (RealmStore.info(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyIn(object, true);
    }

    /** Stores the object, overwriting the stored one with the same primary key if the class has one. */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        checkObject(object);
        checkForeign(object);
        store.copyIn(object, RealmStore.info(object.getClass()).primaryKey != null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return store.create(clazz, primaryKeyValue);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(store.all(clazz));
    }

    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (references <= 0) {
            return;
        }
        if (references == 1 && transaction != null) {
            // the last reference on this thread goes: an open write transaction is dropped
            cancelTransaction();
        }
        references--;
        if (references == 0) {
            INSTANCES.get().remove(configuration.getRealmFileName());
        }
    }
}
