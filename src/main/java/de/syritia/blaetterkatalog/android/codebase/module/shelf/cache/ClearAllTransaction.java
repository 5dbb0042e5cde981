/*
 * Realm transaction that deletes every stored CoverRequestEntity; one shared instance is reused
 * because the transaction holds no state.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.Realm;

final class ClearAllTransaction implements Realm.Transaction {
	public static final ClearAllTransaction INSTANCE = new ClearAllTransaction();

	@Override
	public final void execute(final Realm realm) {
		realm.delete(CoverRequestEntity.class);
	}
}
