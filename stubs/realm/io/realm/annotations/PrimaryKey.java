// Stand-in for Realm (io.realm.annotations.PrimaryKey): Realm's native core runs only on Android
// devices, so the app's database is an in-memory store; it keeps the value of the field so marked
// unique within its class and updates by it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
