/*
 * Persistence contract for CoverRequest records, which are looked up, replaced and deleted by
 * request id.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

public interface CoverRequestStore {

	CoverRequest get(String requestId);

	boolean put(CoverRequest coverRequest);

	void remove(String requestId);

	void clear();
}
