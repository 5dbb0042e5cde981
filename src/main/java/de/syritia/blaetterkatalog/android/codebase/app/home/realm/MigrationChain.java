/*
 * Runs a set of Realm migrations as one, passing each the same old and new versions, so each
 * migration decides for itself which steps apply.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.util.Set;
import timber.log.Timber;

/**
 * Holds migration actions to make Realm migratable.
 */
public class MigrationChain implements RealmMigration {

    /** Migrations to be made when Realm database is upgraded. */
    private final Set<RealmMigration> migrations;

    public MigrationChain(Set<RealmMigration> migrations) {
        this.migrations = migrations;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Equal or lower target versions, for example 3 to 3, are logged and skip every migration.
        if (oldVersion >= newVersion) {
            Timber.i("Trying migration although newVersion is less or equal oldVersion.");
            return;
        }

        if (migrations != null) {
            Timber.i("Migrate from %s to %s.", Long.toString(oldVersion), Long.toString(newVersion));
            // Migrations run in the set's iteration order, which this class does not control.
            for (RealmMigration migration : migrations) {
                migration.migrate(realm, oldVersion, newVersion);
            }
        } else {
            Timber.i("No migration tasks registered.");
        }
    }
}
