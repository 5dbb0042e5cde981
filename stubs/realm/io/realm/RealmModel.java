// Stand-in for Realm (io.realm.RealmModel): Realm's native core runs only on Android devices, so
// the app's database is an in-memory store; this is Realm's marker interface for model classes.
package io.realm;

public interface RealmModel {
}
