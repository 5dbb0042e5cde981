package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;

import io.realm.RealmQuery;

/**
 * Convenient interface to apply an action to a RealmQuery.
 */
public interface RealmAction extends ResultConsumer<RealmQuery> {
}
