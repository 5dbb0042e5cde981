/*
 * Simple XML mapping of an RSS item element, plus one local flag, isRead, that parsing never
 * touches. Every mapped element is optional, so any single-value getter may return null for a
 * parsed item. getDisplayTitle builds a string from the guid text, or else from title, description
 * and link, and hashes it.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item {
    @ElementList(entry = "category", required = false, inline = true)
    private List<Category> categories = new ArrayList<>();

    @Element(name = "author", required = false)
    private String author;

    @Element(name = "comments", required = false)
    private String comments;

    /**
     * Reads content:encoded from the RSS content module namespace, kept separate from description.
     */
    @Element(name = "encoded", required = false)
    @Namespace(reference = "http://purl.org/rss/1.0/modules/content/", prefix = "content")
    private String content;

    @Element(name = "description", required = false)
    private String description;

    /**
     * When present, enclosure maps to Enclosure, whose type and url attributes must then be there.
     */
    @Element(name = "enclosure", required = false)
    private Enclosure enclosure;

    /**
     * The guid is the preferred input to getDisplayTitle.
     */
    @Element(name = "guid", required = false)
    private Guid guid;

    /**
     * images maps to the Images wrapper, whose children are MediaImage entries.
     */
    @Element(name = "images", required = false)
    private Images images;

    @Element(name = "link", required = false)
    private String link;

    @Element(name = "location", required = false)
    private String location;

    @Element(name = "pubDate", required = false)
    private String pubDate;

    @Element(name = "source", required = false)
    private Source source;

    @Element(name = "title", required = false)
    private String title;

    /**
     * Not annotated, so Simple neither reads nor writes it; it is false after parsing and changes
     * only through setRead.
     */
    private boolean isRead = false;

    public Item() {
    }

    /**
     * Uses the guid text if present, otherwise title, description and link combined,
     * and passes the result through {@link StringUtils#hash(String)}.
     */
    public String getDisplayTitle() {
        // Starts empty so that the fallback branch can append its parts one after another.
        String title = "";

        // The guid text takes precedence whenever it is present.
        if (getGuid() != null && StringUtils.isNotEmpty((CharSequence) getGuid().getText())) {
            title = getGuid().getText();
        } else {
            // Parts are appended in the fixed order title, description, link with no separator, so
            // reordering these lines changes the hash input, and with it the result, for every
            // item without a usable guid.
            title += StringUtils.nullToEmpty(getTitle());
            title += StringUtils.nullToEmpty(getDescription());
            title += StringUtils.nullToEmpty(getLink());
        }
        // Both branches end here, so even the guid text is hashed and never returned as is.
        return StringUtils.hash(title);
    }

    public String getAuthor() {
        return author;
    }

    /**
     * @return @{@link Category}
     */
    public List<Category> getCategories() {
        // Returns the stored list itself, so changes made through it change this item.
        return categories;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return Comments
     */
    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return @{@link Enclosure}
     */
    public Enclosure getEnclosure() {
        return enclosure;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return Images of Item
     */
    public Images getImages() {
        return images;
    }

    /**
     * @return Link
     */
    public String getLink() {
        return link;
    }

    /**
     * @return Location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return Pubdate
     */
    public String getPubDate() {
        return pubDate;
    }

    /**
     * @return @{@link Source}
     */
    public Source getSource() {
        return source;
    }

    /**
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return IsRead
     */
    public boolean isRead() {
        return isRead;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * @return @{@link Guid}
     */
    public Guid getGuid() {
        return guid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setEnclosure(Enclosure enclosure) {
        this.enclosure = enclosure;
    }

    public void setGuid(Guid guid) {
        this.guid = guid;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
