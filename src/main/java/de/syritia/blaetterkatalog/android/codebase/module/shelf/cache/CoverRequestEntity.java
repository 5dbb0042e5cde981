/*
 * Realm model that mirrors CoverRequest and is keyed by requestId. An insert-or-update with an
 * existing id therefore replaces the earlier row instead of adding a second one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-backed record of a CoverRequest.
 */
public class CoverRequestEntity extends RealmObject {
	private String etag;
	private String lastModified;

	@PrimaryKey
	private String requestId;

	public CoverRequestEntity(final String requestId, final String lastModified, final String etag) {
		setRequestId(requestId);

		this.lastModified = lastModified;
		this.etag = etag;
	}

	public CoverRequestEntity() {
		// Realm requires a no-argument constructor. This one starts with an empty id and no cache
		// headers.
		this("", null, null);
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getEtag() {
		return etag;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getRequestId() {
		return requestId;
	}

}
