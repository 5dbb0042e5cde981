// Stand-in for Realm (io.realm.Case): Realm's native core runs only on Android devices, so the
// app's database is an in-memory store; whether its String conditions mind letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
