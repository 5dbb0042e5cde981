/*
 * Holds one RSS item as a flat Realm record. The nested parts of the domain item (guid, enclosure,
 * categories and media images) are spread over plain columns and string lists, so the schema needs
 * no further object classes. ChannelItemMapper fills the record from a domain Item and rebuilds
 * the Item from it, RealmRssItem keeps these records in its items list, and detach turns a managed
 * record into a free-standing copy.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored item of an RSS channel. The id is the item's key (rss.model.Item.getDisplayTitle(), the
 * hash that push messages and articles use); read is set once the item was opened. Enclosure,
 * categories (their texts) and media images (link, caption and copyright at the same index) are
 * kept as plain fields and lists.
 */
public class RealmChannelItem extends RealmObject {

    /**
     * Primary key, so no two stored items share an id; ChannelItemMapper.toRealm sets it from the
     * item's display title.
     */
    @PrimaryKey
    private String id;

    /**
     * Kept next to the feed data so a re-mapped Item keeps its read state; ChannelItemMapper
     * copies it in both directions.
     */
    private boolean read;

    private String title;

    private String description;

    private String link;

    private String location;

    private String pubDate;

    private String author;

    private String comments;

    private String content;

    private String guid;

    /**
     * Only meaningful when guid is set: the flag stays false for items without a guid and is not
     * read back in that case.
     */
    private boolean guidPermalink;

    /**
     * A null URL is read back as no enclosure at all, which drops the stored enclosure type and
     * length with it.
     */
    private String enclosureUrl;

    private String enclosureType;

    /**
     * A primitive long, so a missing length is stored as 0 rather than null.
     */
    private long enclosureLength;

    private RealmList<String> categories;

    /**
     * imageLinks, imageCaptions and imageCopyrights are parallel lists in which entry i of each
     * belongs to the same media image. ChannelItemMapper.toRealm always writes them with equal
     * length.
     */
    private RealmList<String> imageLinks;

    private RealmList<String> imageCaptions;

    private RealmList<String> imageCopyrights;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isGuidPermalink() {
        return guidPermalink;
    }

    public void setGuidPermalink(boolean guidPermalink) {
        this.guidPermalink = guidPermalink;
    }

    public String getEnclosureUrl() {
        return enclosureUrl;
    }

    public void setEnclosureUrl(String enclosureUrl) {
        this.enclosureUrl = enclosureUrl;
    }

    public String getEnclosureType() {
        return enclosureType;
    }

    public void setEnclosureType(String enclosureType) {
        this.enclosureType = enclosureType;
    }

    public long getEnclosureLength() {
        return enclosureLength;
    }

    public void setEnclosureLength(long enclosureLength) {
        this.enclosureLength = enclosureLength;
    }

    public RealmList<String> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<String> categories) {
        this.categories = categories;
    }

    public RealmList<String> getImageLinks() {
        return imageLinks;
    }

    public void setImageLinks(RealmList<String> imageLinks) {
        this.imageLinks = imageLinks;
    }

    public RealmList<String> getImageCaptions() {
        return imageCaptions;
    }

    public void setImageCaptions(RealmList<String> imageCaptions) {
        this.imageCaptions = imageCaptions;
    }

    public RealmList<String> getImageCopyrights() {
        return imageCopyrights;
    }

    public void setImageCopyrights(RealmList<String> imageCopyrights) {
        this.imageCopyrights = imageCopyrights;
    }

    /**
     * An unmanaged copy, with lists of its own, to read after the Realm is closed.
     */
    public RealmChannelItem detach() {
        // Must run while the managed record's Realm is open and on its thread, because every
        // getter below reads managed data; the returned copy can be used afterwards.
        RealmChannelItem copy = new RealmChannelItem();
        copy.setId(getId());
        copy.setRead(isRead());
        copy.setTitle(getTitle());
        copy.setDescription(getDescription());
        copy.setLink(getLink());
        copy.setLocation(getLocation());
        copy.setPubDate(getPubDate());
        copy.setAuthor(getAuthor());
        copy.setComments(getComments());
        copy.setContent(getContent());
        copy.setGuid(getGuid());
        copy.setGuidPermalink(isGuidPermalink());
        copy.setEnclosureUrl(getEnclosureUrl());
        copy.setEnclosureType(getEnclosureType());
        copy.setEnclosureLength(getEnclosureLength());
        // Lists are copied rather than shared, because a managed RealmList becomes unusable once
        // its Realm is closed.
        copy.setCategories(copyList(getCategories()));
        copy.setImageLinks(copyList(getImageLinks()));
        copy.setImageCaptions(copyList(getImageCaptions()));
        copy.setImageCopyrights(copyList(getImageCopyrights()));
        return copy;
    }

    /**
     * Returns an unmanaged list holding the same strings; a null list becomes an empty one, so a
     * detached copy never has null lists.
     */
    private static RealmList<String> copyList(RealmList<String> list) {
        RealmList<String> copy = new RealmList<>();
        if (list != null) {
            copy.addAll(list);
        }
        return copy;
    }
}
