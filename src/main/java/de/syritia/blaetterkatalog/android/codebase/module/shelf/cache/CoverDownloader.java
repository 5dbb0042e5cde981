/*
 * Contract for fetching a URL as an HttpResponse and for recording a request id's Last-Modified
 * and ETag values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import java.io.IOException;

public interface CoverDownloader {
	HttpResponse fetch(final String url) throws IOException;

	void update(String requestId, String lastModified, String eTag);
}
