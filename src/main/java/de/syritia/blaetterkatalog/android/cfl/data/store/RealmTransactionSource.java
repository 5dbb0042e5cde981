package de.syritia.blaetterkatalog.android.cfl.data.store;

import de.syritia.blaetterkatalog.android.cfl.domain.common.service.Scheduler;

import io.realm.Realm;

/**
 * Special Scheduler implementation that exposes an open Realm-reference.
 *
 */
public class RealmTransactionSource implements Scheduler {
    // reference to an open root-realm
    private Realm realm;

    /**
     * Returns the underlying open root-realm.
     * @return root-realm of this source
     */
    public Realm getRealm() {
        // The source owns this realm; callers that obtain it through realmOf must not close it.
        return realm;
    }
}
