/*
 * Closeable view of an HTTP response. EMPTY is a shared fallback instance that reports failure.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import java.io.Closeable;
import java.io.IOException;

public interface HttpResponse extends Closeable {
	Object getData();
	
	int getStatusCode();
	
	Boolean isSuccessful();
	
	String getBodyText() throws IOException;
	
	String getErrorMessage();
	
	/**
	 * EMPTY carries no data, body or error message. It reports status 500 and isSuccessful false,
	 * and closing it does nothing.
	 */
	HttpResponse EMPTY = new HttpResponse() {
		@Override
		public Object getData() {
			return null;
		}
		
		@Override
		public int getStatusCode() {
			return 500;
		}
		
		@Override
		public Boolean isSuccessful() {
			return false;
		}
		
		@Override
		public String getBodyText() throws IOException {
			return null;
		}
		
		@Override
		public void close() {
			// Do nothing.
		}
		
		@Override
		public String getErrorMessage() {
			return null;
		}
	};
}
