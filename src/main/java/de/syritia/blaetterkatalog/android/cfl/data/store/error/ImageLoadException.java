/*
 * Unchecked exception for image download or decode failures, so callers need no throws clause; the
 * second constructor keeps the underlying cause.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.error;

/**
 * Thrown when an image could not be downloaded or decoded.
 */
public class ImageLoadException extends RuntimeException {

    public ImageLoadException(String message) {
        super(message);
    }

    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
