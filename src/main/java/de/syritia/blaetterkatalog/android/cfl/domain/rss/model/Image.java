/*
 * Simple XML mapping of the channel-level image element, with required link, title and url and
 * optional description, width and height.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "image", strict = false)
public class Image {
    @Element(name = "description", required = false)
    private String description;

    /**
     * link, title and url lack required=false, so an image element missing any of them fails the
     * parse.
     */
    @Element(name = "link")
    private String link;

    @Element(name = "title")
    private String title;

    @Element(name = "url")
    private String url;

    /**
     * When the width element is missing the field keeps 88; the field is a float, so fractional
     * text such as 88.5 is accepted.
     */
    @Element(name = "width", required = false)
    private float width = 88;

    /**
     * Likewise, height falls back to 31 when its element is absent.
     */
    @Element(name = "height", required = false)
    private float height = 31;

    public Image() {
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return Url
     */
    public String getUrl() {
        return url;
    }

    public float getWidth() {
        return width;
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return description;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * @return Link
     */
    public String getLink() {
        return link;
    }

    /**
     * @return Image-Title
     */
    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Height
     */
    public float getHeight() {
        return height;
    }
}
