/*
 * Gson-mapped info message holding only its "id", which InfoMessageLoader compares with the app
 * version.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

public final class InfoMessage {

    @com.google.gson.annotations.SerializedName("id")
    private String id;

    public final String getId() {
        return this.id;
    }
}
