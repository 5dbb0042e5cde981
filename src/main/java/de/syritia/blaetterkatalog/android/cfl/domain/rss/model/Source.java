/*
 * Simple XML mapping of an item's source element, made of its text and an optional url attribute.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "source", strict = false)
public class Source {
    @Text
    private String text;

    @org.simpleframework.xml.Attribute(name = "url", required = false)
    private String url;

    public Source() {
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
