package de.syritia.blaetterkatalog.android.shelf.ui.download.error;

import security.client.android.core.auth.session.ServerErrorCode;

/**
 * Thrown when an element has no URL that a download can be started from; carries the server's
 * error code for the message shown.
 */
public class InvalidUrlException extends Exception {

    private final ServerErrorCode errorCode;

    public InvalidUrlException(ServerErrorCode errorCode) {
        super("Invalid download URL (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public ServerErrorCode getErrorCode() {
        return errorCode;
    }
}
