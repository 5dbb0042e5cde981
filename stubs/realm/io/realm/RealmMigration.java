// Stand-in for Realm (io.realm.RealmMigration): Realm's native core runs only on Android devices,
// so the app's database is an in-memory store. It has no files from an older schema version, so
// no migration is ever run; the interface is here for the app's migrations.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
