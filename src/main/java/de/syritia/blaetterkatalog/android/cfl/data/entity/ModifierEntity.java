/*
 * Holds one class name and type pair from a datasource's modifier list; Gson fills both fields,
 * and they are only read back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.entity;

/**
 * Gson model of one text modifier of a datasource ("modifiers": [{"className", "type"}]).
 */
public class ModifierEntity {
    private String className;
    private String type;

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }
}
