package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

/**
 * Thrown while extracting a catalog archive; carries the I/O failure as its cause.
 */
public class UnzipException extends Exception {

    public UnzipException(String message, Throwable cause) {
        super(message, cause);
    }
}
