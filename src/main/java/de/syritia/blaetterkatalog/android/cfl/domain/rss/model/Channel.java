/*
 * Simple XML mapping of an RSS channel element, holding channel metadata, its categories, optional
 * nested cloud, image and textInput objects, and its list of items. Parsing fills the annotated
 * fields directly, and the getters and setters give plain access afterwards. Because the root is
 * non-strict, child elements with no matching field are ignored instead of failing the parse.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class Channel {
    /**
     * Optional, but when a cloud element appears all its attributes must be present, since Cloud
     * marks none of them optional.
     */
    @Element(name = "cloud", required = false)
    private Cloud cloud;

    @Element(name = "copyright", required = false)
    private String copyright;

    /**
     * inline means the category elements sit directly under channel with no wrapping list element;
     * the field starts as an empty list.
     */
    @ElementList(entry = "category", required = false, inline = true)
    private List<Category> categories = new ArrayList<>();

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "docs", required = false)
    private String docs;

    @Element(name = "generator", required = false)
    private String generator;

    /**
     * The channel-level image element maps to Image, not to MediaImage, which is used only for
     * entries inside Images.
     */
    @Element(name = "image", required = false)
    private Image image;

    /**
     * item elements also sit inline under channel, each mapped to an Item; this list lacks
     * required=false, so Simple treats it as required.
     */
    @ElementList(entry = "item", inline = true)
    private List<Item> items = new ArrayList<>();

    @Element(name = "language", required = false)
    private String language;

    /**
     * Dates, ttl and rating are kept as the raw text of their elements, and nothing here parses
     * them.
     */
    @Element(name = "lastBuildDate", required = false)
    private String lastBuildDate;

    @Element(name = "link", required = false)
    private String link;

    @Element(name = "location", required = false)
    private String location;

    @Element(name = "managingEditor", required = false)
    private String managingEditor;

    @Element(name = "pubDate", required = false)
    private String pubDate;

    @Element(name = "rating", required = false)
    private String rating;

    /**
     * When present, textInput maps to TextInput, whose own required children must then be there
     * too.
     */
    @Element(name = "textInput", required = false)
    private TextInput textInput;

    /**
     * Apart from the item list, title is the only element declared required; every other one may
     * be absent and leaves its field null.
     */
    @Element(name = "title")
    private String title;

    @Element(name = "ttl", required = false)
    private String ttl;

    @Element(name = "webMaster", required = false)
    private String webMaster;

    public Channel() {
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastBuildDate(String lastBuild) {
        lastBuildDate = lastBuild;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return Language
     */
    public String getLanguage() {
        return language;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * @return Link
     */
    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return Managing editor
     */
    public String getManagingEditor() {
        return managingEditor;
    }

    public void setWebMaster(String webmaster) {
        webMaster = webmaster;
    }

    /**
     * @return Channel-Rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @return @{@link TextInput}
     */
    public TextInput getTextInput() {
        return textInput;
    }

    public String getTitle() {
        return title;
    }

    public String getTtl() {
        return ttl;
    }

    public String getWebMaster() {
        return webMaster;
    }

    /**
     * @return @{@link Category}
     */
    public List<Category> getCategories() {
        // Returns the stored list itself, so changes made through it change this channel.
        return categories;
    }

    /**
     * @return @{@link Cloud}
     */
    public Cloud getCloud() {
        return cloud;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    /**
     * @return Docs
     */
    public String getDocs() {
        return docs;
    }

    /**
     * @return Generator
     */
    public String getGenerator() {
        return generator;
    }

    /**
     * @return @{@link Image}
     */
    public Image getImage() {
        return image;
    }

    /**
     * @return List of Items in channel
     */
    public List<Item> getItems() {
        // Returns the stored item list, so callers that add or remove items change the channel.
        return items;
    }

    public void setManagingEditor(String managingEditor) {
        this.managingEditor = managingEditor;
    }

    /**
     * @return Last build date
     */
    public String getLastBuildDate() {
        return lastBuildDate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return Location of Channel
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param ttl The TTL
     */
    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    /**
     * @return PublishDate for Channel
     */
    public String getPubDate() {
        return pubDate;
    }

    /**
     * Replaces the list outright; passing null makes getCategories return null.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Replaces the item list outright, null included.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setTextInput(TextInput textInput) {
        this.textInput = textInput;
    }
}
