/*
 * Gson target for the info-message JSON, holding a "configuration" object and a "messages" array.
 * Gson leaves either field null when it is absent, and InfoMessageLoader checks for that before
 * use.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import java.util.List;

public final class InfoMessageResponse {

    @com.google.gson.annotations.SerializedName("configuration")
    private InfoConfiguration configuration;

    @com.google.gson.annotations.SerializedName("messages")
    private List<InfoMessage> messages;

    public final InfoConfiguration getConfiguration() {
        return this.configuration;
    }

    public final List<InfoMessage> getMessages() {
        return this.messages;
    }
}
