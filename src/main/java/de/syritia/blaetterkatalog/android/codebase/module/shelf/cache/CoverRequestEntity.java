package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.s0;

/**
 * Realm-backed record of a CoverRequest. Its fields are reached through the s0 accessor overrides
 * below.
 */
public class CoverRequestEntity extends RealmObject implements s0 {
	private String etag;
	private String lastModified;

	private String requestId;

	public CoverRequestEntity(final String requestId, final String lastModified, final String etag) {
		// Proxy subclasses are initialised before the setters run, so the values go through the
		// proxy.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).i1();
		}

		setRequestId(requestId);

		v(lastModified);
		V(etag);
	}

	public CoverRequestEntity() {
		// No-argument constructor for Realm. It starts with an empty request id and null headers.
		this("", null, null);

		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).i1();
		}
	}

	@Override
	public String A() {
		return lastModified;
	}

	@Override
	public String H() {
		return requestId;
	}

	@Override
	public String T() {
		return etag;
	}

	@Override
	public void V(String etag) {
		this.etag = etag;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public void v(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getEtag() {
		return T();
	}

	public String getLastModified() {
		return A();
	}

	public String getRequestId() {
		return H();
	}

}
