package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Shares the root name image with Image; which class is used depends on the field that declares
 * the element, here the entries of Images.
 */
@Root(name = "image", strict = false)
public class MediaImage {
    /**
     * The child element names are hyphenated, unlike the field names.
     */
    @Element(name = "image-caption", required = false)
    private String caption;

    @Element(name = "image-copyright", required = false)
    private String copyright;

    @Element(name = "image-link", required = false)
    private String link;

    public MediaImage() {
    }

    /**
     * @return Caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @return Copyright
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * @return Link
     */
    public String getLink() {
        return link;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
