/*
 * A checked exception, so every method that lets it pass must declare it, unlike the unchecked
 * ValidationException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b.g;

/**
 * Signals that a datasource of the feed configuration cannot be used or loaded.
 */
public class DatasourceException extends Exception {

    public DatasourceException(String message) {
        super(message);
    }
}
