package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.exception;

/**
 * Exception that's thrown when an invalid url was passed to a {@link ShelfRequest}.
 */
public class InvalidUrlException extends Exception {
}
