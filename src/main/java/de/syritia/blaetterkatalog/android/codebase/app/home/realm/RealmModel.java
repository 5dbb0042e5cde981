package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

/**
 * Base of the app's Realm modules. The application always configures Realm with the
 * CommonRealmModule first and adds every injected module (e.g. the shelf's ShelfRealmModule) after
 * it; each subclass carries its own @RealmModule annotation, since the annotation is not
 * inherited.
 */
public abstract class RealmModel {
}
