/*
 * Checked exception that wraps the underlying read or XML failure when a shelf cannot be loaded.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse;

public class ShelfParseException extends Exception {
    public ShelfParseException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
