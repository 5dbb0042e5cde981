package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.annotations.RealmModule;

/**
 * Contributes nothing beyond RealmModel; the annotation alone makes it usable as a Realm
 * module.
 */
@RealmModule
public class CommonRealmModule extends RealmModel {
}
