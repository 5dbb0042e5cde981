/*
 * Checked exception whose message names the rejected value and its key; for key "size" and value
 * "abc" the message reads: Provided value: 'abc' for key: 'size' is invalid.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b.g;

public class InvalidValueException extends Exception {

    public InvalidValueException(String key, String invalidString) {
        super(formatMessage(key, invalidString));
    }

    private static String formatMessage(String key, String invalidString) {
        return String.format("Provided value: '%s' for key: '%s' is invalid.", invalidString, key);
    }

    public InvalidValueException(String key, String invalidString, Throwable cause) {
        super(formatMessage(key, invalidString), cause);
    }
}
