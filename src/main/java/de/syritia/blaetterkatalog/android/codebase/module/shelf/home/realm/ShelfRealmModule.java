/*
 * Realm module declaration for the shelf code that adds nothing to its RealmModel base.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;

import io.realm.annotations.RealmModule;

@RealmModule
public class ShelfRealmModule extends RealmModel {}
