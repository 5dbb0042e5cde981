/*
 * Carries the id of the news feed a push message points at; the event cannot be changed and only
 * hands that id to whoever receives it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.newsfeed;

/**
 * Posted when a push message points at the news feed; the shelf activity switches to the news
 * feed tab and opens the given feed (empty for the default one).
 */
public class NewsfeedPushNotificationEvent {

    private final String newsfeedId;

    public NewsfeedPushNotificationEvent(String newsfeedId) {
        this.newsfeedId = newsfeedId;
    }

    public String getNewsfeedId() {
        return newsfeedId;
    }
}
