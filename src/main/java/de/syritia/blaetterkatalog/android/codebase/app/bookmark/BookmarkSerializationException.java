/*
 * A checked exception that carries a message and the underlying cause, thrown by Bookmark's
 * serialize and deserialize when JSON handling fails.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmark;

/**
 * Thrown when a bookmark cannot be turned into its stored string form, or read back from it.
 */
public class BookmarkSerializationException extends Exception {

    public BookmarkSerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
