/*
 * Holds a parsed Atom feed document as Simple XML reads it, with the feed's entries kept in the
 * list named categories. Only the annotated fields are filled by the parser; the others are plain
 * properties that only code calling the setters fills. The root is not strict, so elements without
 * a matching field are skipped instead of failing the parse. Lists start empty, so a new feed's
 * list getters return an empty list, not null, until a setter replaces them.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomAuthor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomContent;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * An Atom {@code <feed>}: its entries are the feed's categories (articles), stored per feed URL.
 */
@Root(name = "feed", strict = false)
public class AtomFeed {

    /**
     * Title and the updated text are kept as raw strings; no date parsing happens here.
     */
    @Element(name = "title", required = false)
    private String title;

    /**
     * No XML annotation: Simple XML leaves this and the other unannotated fields alone, so they
     * hold only what a setter put in.
     */
    private FeedLink feedLink;

    @Element(name = "updated", required = false)
    private String publishedDateText;

    /**
     * Inline means each entry element sits directly under the feed element with no wrapping list
     * element; the same holds for authors and links below.
     */
    @ElementList(entry = "entry", inline = true, required = false)
    private List<AtomFeedEntry> categories = new ArrayList<>();

    @ElementList(entry = "author", inline = true, required = false)
    private List<AtomAuthor> authors = new ArrayList<>();

    @ElementList(entry = "link", inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    private List<AtomContent> contents = new ArrayList<>();

    private List<FeedLink> images = new ArrayList<>();

    private AtomLink entry;

    private String url;

    private FeedLink source;

    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FeedLink getFeedLink() {
        return feedLink;
    }

    public void setFeedLink(FeedLink feedLink) {
        this.feedLink = feedLink;
    }

    public String getPublishedDateText() {
        return publishedDateText;
    }

    public void setPublishedDateText(String publishedDateText) {
        this.publishedDateText = publishedDateText;
    }

    public List<AtomFeedEntry> getCategories() {
        return categories;
    }

    public void setCategories(List<AtomFeedEntry> categories) {
        this.categories = categories;
    }

    public List<AtomAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<AtomAuthor> authors) {
        this.authors = authors;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public List<AtomContent> getContents() {
        return contents;
    }

    public void setContents(List<AtomContent> contents) {
        this.contents = contents;
    }

    public List<FeedLink> getImages() {
        return images;
    }

    public void setImages(List<FeedLink> images) {
        this.images = images;
    }

    /**
     * Returns the single link stored by setEntry, not the list of feed entries, which
     * getCategories returns.
     */
    public AtomLink getEntries() {
        return entry;
    }

    public void setEntry(AtomLink entry) {
        this.entry = entry;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FeedLink getSource() {
        return source;
    }

    public void setSource(FeedLink source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
