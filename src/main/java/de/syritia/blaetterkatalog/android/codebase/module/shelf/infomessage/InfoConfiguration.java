/*
 * Gson-mapped "configuration" section of an info-message response, with a settings accessor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

public final class InfoConfiguration {

    public final int getSettings() {
        throw null;
    }
}
