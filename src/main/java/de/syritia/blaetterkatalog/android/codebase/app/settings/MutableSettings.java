/*
 * Write side of a settings store: put and remove keys, and commit pending changes.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface MutableSettings {
    void putString(String key, String value);
    
    void commit();

    void remove(String key);
}
