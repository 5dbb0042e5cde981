/*
 * Holds one key/value pair from the feed configuration JSON; Gson fills both fields, and they are
 * only read back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.entity;

/**
 * Gson model of one key mapping of the feed configuration ("mappings": [{"key", "value"}]).
 */
public class MappingEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
