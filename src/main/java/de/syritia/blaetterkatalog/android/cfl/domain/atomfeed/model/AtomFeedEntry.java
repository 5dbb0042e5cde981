/*
 * Describes one Atom entry as Simple XML reads it, with dates and summary kept as the raw feed
 * text. After the parser has filled the annotated fields it calls keyById, which rewrites the id
 * into the item-id form; fields without annotations, such as the image and the category, stay null
 * until code sets them. Readers elsewhere take the title, summary, dates, image and content from
 * here to build article cards and detail fields.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomAuthor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomContent;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;

import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

import java.util.ArrayList;
import java.util.List;

/**
 * One {@code <entry>} of an Atom feed, an article. Dates are kept as the feed writes them.
 */
@Root(name = "entry", strict = false)
public class AtomFeedEntry {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "updated", required = false)
    private String updatedDate;

    /**
     * A single author element is mapped here, while the feed itself collects authors as a list.
     */
    @Element(name = "author", required = false)
    private AtomAuthor author;

    /**
     * data = true makes Simple XML write the summary back as a CDATA section, which keeps HTML
     * markup in it intact.
     */
    @Element(name = "summary", required = false, data = true)
    private String summary;

    /**
     * Not read from XML, so after parsing the image is null unless code sets it.
     */
    private FeedLink image;

    /**
     * The published date; readers prefer it and fall back to the updated date when it is null.
     */
    @Element(name = "published", required = false)
    private String date;

    @Element(name = "content", required = false)
    private AtomContent content;

    @ElementList(entry = "link", inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    private String category;

    public String getId() {
        return id;
    }

    /**
     * Once read from the feed, the entry is keyed as the RSS items are ({@link StringUtils#toItemId}),
     * so that an article named from outside (a push's news id) is found the same way in both kinds.
     */
    @Commit
    void keyById() {
        // An entry without an id element keeps a null id instead of a converted one.
        if (id != null) {
            id = StringUtils.toItemId(id);
        }
    }

    /**
     * Unlike parsing, this setter does not run toItemId, so an id set by code must already be in
     * the item-id form to match lookups by item id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public AtomAuthor getAuthor() {
        return author;
    }

    public void setAuthor(AtomAuthor author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public FeedLink getImage() {
        return image;
    }

    public void setImage(FeedLink image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AtomContent getContent() {
        return content;
    }

    public void setContent(AtomContent content) {
        this.content = content;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
