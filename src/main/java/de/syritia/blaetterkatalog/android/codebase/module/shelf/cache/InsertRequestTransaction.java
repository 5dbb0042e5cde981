/*
 * Realm transaction that writes one entity with insertOrUpdate. An existing row with the same
 * requestId primary key is overwritten.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.Realm;

final class InsertRequestTransaction implements Realm.Transaction {
	final CoverRequestEntity entity;

	@Override
	public final void execute(final Realm realm) {
		realm.insertOrUpdate(entity);
	}

	InsertRequestTransaction(CoverRequestEntity entity) {
		this.entity = entity;
	}
}
