package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.service.Scheduler;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

/**
 * Abstract base repository, which provides a client for accessing an underlying
 * Realm-Database. If an implementation wants access to the realm-client, it needs
 * to call {@link #openRealm() openRealm()} to get a client-instance on which it can run queries
 *
 */
public abstract class RealmRepository<D, E extends RealmModel> {
    // the realm-configuration to use when opening the Realm
    private RealmConfiguration realm;

    /**
     * Created the repository, setting the Realm-configuration, used when opening a realm.
     * @param realm Realm configuration
     */
    public RealmRepository(RealmConfiguration realm) {
        // A null configuration is allowed; openRealm() then falls back to the default Realm
        // instance.
        this.realm = realm;
    }

    /**
     * Runs the query of the implementation. Each emitted object is passed to a realm, opened
     * for the current thread, within a transaction and afterwards queried again via
     * {@link #toDomain(RealmModel) toDomain(E)}.
     * @param params Parameters. If none are needed, {@link Void} can be passed for the type
     * @param subscribeOn {@link Scheduler} passed by the caller; it is not used here
     * @return {@link Single} that emits an object matching the request with data
     */
    public Single<D> executeWithTransaction(final D params, Scheduler subscribeOn) {
        // The source stream is built once here and each emitted item is persisted and re-queried
        // below.
        final Single<E> queryRealm = toEntity(params);

        Single<D> queryForRoot = queryRealm.flatMap(new Function<E, SingleSource<D>>() {
            @Override
            public SingleSource<D> apply(E item) throws Exception {
                return transact(item);
            }

            // The client is opened per emitted item and closed in the finally block, so the result
            // of queryRealm must be fully taken before returning.
            public SingleSource<D> transact(final E realm) throws Exception {
                Realm client = openRealm();
                try {
                    client.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm db) {
                            db.copyToRealmOrUpdate(realm);
                        }
                    });

                    // blockingGet() blocks until queryRealm emits, so the value is taken while the client is
                    // still open; the result is wrapped in a new Single because the client closes right
                    // after.
                    return Single.just(toDomain(realm).blockingGet());
                } finally {
                    client.close();
                }
            }
        });

        return queryForRoot;
    }

    /**
     * Returns the underlying Realm-configuration on which the Realm can be opened.
     * @return realm configuration
     */
    protected RealmConfiguration getRealm() {
        return realm;
    }

    /**
     * Fetches the referenced realm from the given source.
     * @param fragment source to query the root realm-reference from
     * @return root-realm reference from the source
     */
    public Realm realmOf(Scheduler fragment) {
        // Only works for a RealmTransactionSource; any other Scheduler fails with a
        // ClassCastException.
        return ((RealmTransactionSource) fragment).getRealm();
    }

    /**
     * If no source is present, the given realm gets closed.
     * Otherwise nothing happens, if a source with an active root-realm is present.
     * @param subscribeOn scheduler, from which a realm reference can be requested
     * @param realmForThread root-realm from current thread
     */
    protected void closeIfNoSource(Scheduler subscribeOn, Realm realmForThread) {
        // A realm obtained from a source belongs to that source and stays open; only a realm
        // opened for the thread is closed here.
        if (subscribeOn == null) {
            realmForThread.close();
        }
    }

    /**
     * Opens a {@link Realm} for the given scheduler.
     * Tries to find the referenced realm from the given {@link Scheduler}, or defaults to the root-realm for the current thread.
     * @param on Scheduler from which a {@link Realm} instance can be retrieved.
     * @return reference to a {@link Realm}
     */
    protected Realm openRealm(Scheduler on) {
        // Without a scheduler there is no shared realm, so a fresh instance for the current thread
        // is opened, which the caller must close.
        if (on == null) {
            return openRealm();
        }
        return realmOf(on);
    }

    /**
     * Opens a {@link Realm} for the current thread.
     * @return reference to a {@link Realm}
     */
    protected Realm openRealm() {
        if (getRealm() != null) {
            return Realm.getInstance(getRealm());
        } else {
            return Realm.getDefaultInstance();
        }
    }

    /**
     * Implementation should perform the query for the given realm-object.
     * Caller-code should not close the realm, with implementation done in {@link #closeIfNoSource(Scheduler, Realm) closeIfNoSource(Scheduler, Realm)}
     * @param realm object for which to perform the query
     * @return {@link Single} that emits an object matching the request
     */
    protected abstract Single<D> toDomain(E realm);

    /**
     * Implementation should return a {@link Single} that can access the data for the implementing repository
     * @param params Parameters. If none are needed, {@link Void} can be passed for the type
     * @return {@link Single} that emits an object matching the request with data
     */
    protected abstract Single<E> toEntity(D params);
}
