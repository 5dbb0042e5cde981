/*
 * Declares a memberless class whose only content is Realm's @RealmModule annotation.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl;

import io.realm.annotations.RealmModule;

@RealmModule
public class CFLRealmModule {
}
