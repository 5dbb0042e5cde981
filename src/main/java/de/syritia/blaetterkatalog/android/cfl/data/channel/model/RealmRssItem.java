/*
 * Stores the channel part of an RSS feed, keeping its descriptive fields as plain strings and its
 * items as a Realm list of RealmChannelItem records. FeedMapper copies every field one to one with
 * the domain Channel, except the id, which it takes from the feed URL rather than from the
 * channel. detach produces a deep, unmanaged copy that includes every item.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored channel of an RSS feed with its items. Its id is the feed's URL (one channel per feed);
 * a feed links to it as "realmRssChannel", and "items.id" finds the channel of an item.
 */
public class RealmRssItem extends RealmObject {

    /**
     * Primary key, reached through getChannelId and setChannelId; queries must name the Realm
     * field id, not channelId.
     */
    @PrimaryKey
    private String id;

    private String title;

    private String link;

    private String description;

    private String language;

    private String copyright;

    private String managingEditor;

    private String webMaster;

    private String pubDate;

    private String lastBuildDate;

    private String generator;

    private String docs;

    /**
     * Kept as text like pubDate and lastBuildDate; the mappers shown copy it as is, without
     * parsing.
     */
    private String ttl;

    private String rating;

    private String location;

    /**
     * Links to separate RealmChannelItem records, which Realm does not delete when the channel is
     * deleted.
     */
    private RealmList<RealmChannelItem> items;

    public String getChannelId() {
        return id;
    }

    public void setChannelId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getManagingEditor() {
        return managingEditor;
    }

    public void setManagingEditor(String managingEditor) {
        this.managingEditor = managingEditor;
    }

    public String getWebMaster() {
        return webMaster;
    }

    public void setWebMaster(String webMaster) {
        this.webMaster = webMaster;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getLastBuildDate() {
        return lastBuildDate;
    }

    public void setLastBuildDate(String lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }

    public String getGenerator() {
        return generator;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public RealmList<RealmChannelItem> getItems() {
        return items;
    }

    public void setItems(RealmList<RealmChannelItem> items) {
        this.items = items;
    }

    /**
     * An unmanaged copy, its items detached too, to read after the Realm is closed.
     */
    public RealmRssItem detach() {
        // Must be called while this record's Realm is still open and on its thread, because the
        // getters read managed data.
        RealmRssItem copy = new RealmRssItem();
        copy.setChannelId(getChannelId());
        copy.setTitle(getTitle());
        copy.setLink(getLink());
        copy.setDescription(getDescription());
        copy.setLanguage(getLanguage());
        copy.setCopyright(getCopyright());
        copy.setManagingEditor(getManagingEditor());
        copy.setWebMaster(getWebMaster());
        copy.setPubDate(getPubDate());
        copy.setLastBuildDate(getLastBuildDate());
        copy.setGenerator(getGenerator());
        copy.setDocs(getDocs());
        copy.setTtl(getTtl());
        copy.setRating(getRating());
        copy.setLocation(getLocation());
        // Each item is detached on its own, so the copy holds unmanaged items in an unmanaged list
        // that stay readable after the Realm is closed; a null list becomes an empty one.
        RealmList<RealmChannelItem> copiedItems = new RealmList<>();
        if (getItems() != null) {
            for (RealmChannelItem item : getItems()) {
                copiedItems.add(item.detach());
            }
        }
        copy.setItems(copiedItems);
        return copy;
    }
}
