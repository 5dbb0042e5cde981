/*
 * Simple XML mapping of an RSS enclosure element, read from its length, type and url attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Root;

@Root(name = "enclosure", strict = false)
public class Enclosure {
    /**
     * length is optional; when it is absent the long field keeps its default of 0.
     */
    @org.simpleframework.xml.Attribute(name = "length", required = false)
    private long length;

    @org.simpleframework.xml.Attribute(name = "type")
    private String type;

    @org.simpleframework.xml.Attribute(name = "url")
    private String url;

    public Enclosure() {
    }

    /**
     * @return Length
     */
    public long getLength() {
        return length;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * @return Type
     */
    public String getType() {
        return type;
    }

    /**
     * Despite the parameter name, the value is stored as the enclosure type.
     */
    public void setType(String imageLocation) {
        type = imageLocation;
    }
}
