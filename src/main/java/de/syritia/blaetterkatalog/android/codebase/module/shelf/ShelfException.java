/*
 * Unchecked shelf error that carries no message or cause.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfException extends RuntimeException {
    public ShelfException() {
        super();
    }
}
