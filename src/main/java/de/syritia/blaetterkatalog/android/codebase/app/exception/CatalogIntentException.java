/*
 * A checked exception whose two constructors differ only in whether an underlying cause is kept
 * for the stack trace.
 */
package de.syritia.blaetterkatalog.android.codebase.app.exception;

/**
 * Thrown when the intent that opens a catalog in the viewer cannot be built.
 */
public class CatalogIntentException extends Exception {

    public CatalogIntentException(String message) {
        super(message);
    }

    public CatalogIntentException(String message, Throwable cause) {
        super(message, cause);
    }
}
