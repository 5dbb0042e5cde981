/*
 * Carries one Realm through a series of repository calls. With autoCommit false, a write
 * transaction opens at construction and stays open: apply commits it and opens a new one at once,
 * clear cancels it, and commit commits it. Both clear and commit close the Realm, so the wrapper
 * cannot be used again afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;

import io.realm.Realm;

/**
 * Wraps a transactional / non-transactional realm.
 */
public class RealmTransactionWrapper implements PreferencesEditor {

    private final Realm realm;
    // when false, a transaction is kept open until commit or clear
    private final Boolean autoCommit;

    public RealmTransactionWrapper(Realm realm, Boolean autoCommit) {
        this.realm = realm;
        this.autoCommit = autoCommit;

        if (!autoCommit) {
            beginTransaction();
        }
    }

    private void beginTransaction() {
        realm.beginTransaction();
    }

    @Override
    public void clear() {
        if (!autoCommit) {
            realm.cancelTransaction();
        }
        realm.close();
    }

    @Override
    public void apply() {
        if (!autoCommit) {
            realm.commitTransaction();
            // Opening a new transaction keeps later writes through this editor inside a
            // transaction.
            beginTransaction();
        }
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public void commit() {
        if (!autoCommit) {
            realm.commitTransaction();
        }
        realm.close();
    }
}
