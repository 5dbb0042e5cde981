/*
 * Immutable value holding a request id with its Last-Modified and ETag strings. Equality, hashing
 * and the string form all use the three fields, and any of them may be null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import java.util.Objects;

public final class CoverRequest {
	private final String etag;
	private final String lastModified;
	private final String requestId;

	public CoverRequest(final String requestId, final String lastModified, final String etag) {
		this.requestId = requestId;
		this.lastModified = lastModified;
		this.etag = etag;
	}

	public final String getEtag() {
		return etag;
	}

	public final String getLastModified() {
		return lastModified;
	}

	public final String getRequestId() {
		return requestId;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CoverRequest)) {
			return false;
		}
		final CoverRequest that = (CoverRequest) other;
		// Compares all three fields null-safely, so two requests match only when id, Last-Modified
		// and ETag are all equal, with null matching null.
		return Objects.equals(requestId, that.requestId)
				&& Objects.equals(lastModified, that.lastModified)
				&& Objects.equals(etag, that.etag);
	}

	@Override
	public int hashCode() {
		// Uses the usual multiplier of 31 and counts a null field as 0, which keeps it consistent
		// with equals. For example, three null fields give 0, since 0*31+0 is 0 at each step.
		int result = requestId != null ? requestId.hashCode() : 0;
		result = (result * 31) + (lastModified != null ? lastModified.hashCode() : 0);
		return (result * 31) + (etag != null ? etag.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "CoverRequest(requestId=" + requestId + ", lastModified=" + lastModified + ", etag=" + etag + ")";
	}
}
