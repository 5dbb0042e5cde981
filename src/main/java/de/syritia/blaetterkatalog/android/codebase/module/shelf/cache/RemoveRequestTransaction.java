/*
 * Realm transaction that deletes the entity whose primary key equals the given requestId. A
 * missing id is not an error: findFirst returns null and nothing is deleted.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.Realm;
import io.realm.RealmQuery;

final class RemoveRequestTransaction implements Realm.Transaction {
	final String requestId;

	@Override
	public final void execute(final Realm realm) {
		final RealmQuery<CoverRequestEntity> query =
				realm.where(CoverRequestEntity.class);
		query.equalTo("requestId", requestId);

		final CoverRequestEntity entity =
				query.findFirst();
		if (entity != null) {
			entity.deleteFromRealm();
		}
	}

	RemoveRequestTransaction(String requestId) {
		this.requestId = requestId;
	}
}
