package de.syritia.blaetterkatalog.android.shelf.ui.download.error;

/**
 * Thrown when a download is to start while the device has no network connection.
 */
public class NoInternetException extends Exception {

    public NoInternetException() {
        super("No network connection");
    }
}
