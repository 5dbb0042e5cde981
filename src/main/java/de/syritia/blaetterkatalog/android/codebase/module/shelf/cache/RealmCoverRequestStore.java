/*
 * CoverRequestStore backed by the default Realm. Each operation opens its own Realm instance, runs
 * a query or a transaction object, and closes the instance in a finally block, so no Realm stays
 * open between calls. Failures are logged through Timber and never thrown: put reports them as
 * false, get as null, and clear and remove simply return.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class RealmCoverRequestStore implements CoverRequestStore {

	/**
	 * A request can be cached only when it is non-null and at least one of Last-Modified or ETag
	 * is non-blank. For example, lastModified null with etag "  " is rejected.
	 */
	private boolean isValid(final CoverRequest coverRequest) {
		return (coverRequest != null) &&
				!(isBlank(coverRequest.getLastModified()) &&
						isBlank(coverRequest.getEtag()));
	}

	// Null-safe blank check for the cache headers.
	private static boolean isBlank(final String value) {
		return (value == null) || kotlin.text.StringsKt.isBlank((CharSequence) value);
	}

	@Override
	public boolean put(final CoverRequest coverRequest) {
		// A rejected request is logged and never reaches Realm, so any row already stored for that
		// id stays unchanged.
		if (!isValid(coverRequest)) {
			timber.log.Timber.w(coverRequest + " is not valid for caching");
			return false;
		}

		final CoverRequestEntity entity = new CoverRequestEntity(
				coverRequest.getRequestId(),
				coverRequest.getLastModified(),
				coverRequest.getEtag());

		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(new InsertRequestTransaction(entity));

			return true;
		} catch (final Exception error) {
			timber.log.Timber.e("Unable to persist cover-request to store: %s", error.getMessage());
			return false;

		} finally {
			if (realm != null) {
				realm.close();
			}
		}
	}

	@Override
	public CoverRequest get(final String requestId) {
		CoverRequest result = null;
		final Realm realm = Realm.getDefaultInstance();
		try {

			final RealmQuery<CoverRequestEntity> query =
					realm.where(CoverRequestEntity.class);
			// The query matches the requestId primary key, so it can find at most one row.
			query.equalTo("requestId", requestId);

			final CoverRequestEntity entity =
					query.findFirst();
			if (entity != null) {
				// Copies the fields into a plain CoverRequest, because the managed entity can no
				// longer be read once the Realm is closed in the finally block.
				result = new CoverRequest(
						entity.getRequestId(),
						entity.getLastModified(),
						entity.getEtag());

			} else {
				timber.log.Timber.d("No cached request found for id: '%s'.", requestId);
			}

		} catch (final Exception error) {
			timber.log.Timber.e("Error requesting cover-request from store: '%s'.", error.getMessage());
		} finally {
			if (realm != null) {
				realm.close();
			}
		}

		return result;
	}

	@Override
	public void clear() {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(ClearAllTransaction.INSTANCE);
		} catch (final Exception error) {
			timber.log.Timber.e(error, "Unable to clearAll RealmCoverImageStore-Entries.");
		} finally {
			realm.close();
		}
	}

	@Override
	public void remove(final String requestId) {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(new RemoveRequestTransaction(requestId));
		} catch (final Exception error) {
			timber.log.Timber.w("Unable to remove a specific entry from request-cache: '%s'.", error.getMessage());
		} finally {
			realm.close();
		}
	}
}
