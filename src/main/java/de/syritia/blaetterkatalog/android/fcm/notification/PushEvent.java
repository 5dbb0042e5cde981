/*
 * Carries a push message's string key-value data, read through getData(), along with the object
 * that raised it.
 */
package de.syritia.blaetterkatalog.android.fcm.notification;

import java.util.EventObject;
import java.util.Map;

public class PushEvent extends EventObject {

    private final Map<String, String> data;

    public PushEvent(Object source, String token, Map<String, String> data) {
        super(source);

        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
