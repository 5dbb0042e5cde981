// Stand-in for Realm (io.realm.exceptions.RealmPrimaryKeyConstraintException): Realm's native core
// runs only on Android devices, so the app's database is an in-memory store; thrown when an object
// would be stored under a primary key value that its class already has.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
