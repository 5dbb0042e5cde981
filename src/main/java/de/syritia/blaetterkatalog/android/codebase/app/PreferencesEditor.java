/*
 * Contract offering commit, apply and clear, none taking arguments.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface PreferencesEditor {

    void commit();

    void apply();

    void clear();
}
