/*
 * Ties a stored RSS feed's version to its single channel record. FeedMapper builds it from a
 * domain Rss and reads it back, and detach hands the deep copy down to the channel.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored RSS feed, unique by its id, the URL it was fetched from.
 */
public class RealmRssFeed extends RealmObject {

    @PrimaryKey
    private String id;

    private String version;

    /**
     * To-one link to the channel record, which FeedMapper gives the same URL as its id.
     */
    private RealmRssItem realmRssChannel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RealmRssItem getChannel() {
        return realmRssChannel;
    }

    public void setChannel(RealmRssItem realmRssChannel) {
        this.realmRssChannel = realmRssChannel;
    }

    /**
     * An unmanaged copy, its channel and items detached too, to read after the Realm is closed.
     */
    public RealmRssFeed detach() {
        RealmRssFeed copy = new RealmRssFeed();
        copy.setId(getId());
        copy.setVersion(getVersion());
        // A feed without a channel stays without one in the copy.
        copy.setChannel(getChannel() != null ? getChannel().detach() : null);
        return copy;
    }
}
