// Stand-in for Realm (io.realm.Sort): Realm's native core runs only on Android devices, so the
// app's database is an in-memory store; the sort order its queries take.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
