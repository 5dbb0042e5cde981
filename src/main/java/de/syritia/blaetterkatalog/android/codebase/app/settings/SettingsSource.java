/*
 * Read side of a settings store: load, check a key, and read a string with a default.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface SettingsSource {
    void load();

    boolean hasKey(String key);

	String getString(String key, String defVal);
}
