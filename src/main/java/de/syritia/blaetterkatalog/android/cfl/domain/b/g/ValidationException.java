/*
 * Unchecked, so it travels up through callers and reactive chains without being declared; the
 * two-argument form keeps the underlying error as its cause.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b.g;

/**
 * Thrown when the feed configuration holds a value that is missing or invalid.
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
