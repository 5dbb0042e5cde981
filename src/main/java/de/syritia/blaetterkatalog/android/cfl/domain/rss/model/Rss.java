/*
 * Simple XML mapping of the rss root element, made of a required version attribute and one
 * required channel.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "rss", strict = false)
public class Rss {
    /**
     * Not annotated, so parsing never sets it; it stays null until setUrl is called.
     */
    private String url;

    @org.simpleframework.xml.Attribute(name = "version")
    private String version;

    /**
     * Starts as an empty Channel, so getChannel is not null on an Rss built in code.
     */
    @Element(name = "channel")
    private Channel channel = new Channel();

    public Rss() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return Version of rss-feed Format
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return @{@link Channel}
     */
    public Channel getChannel() {
        return channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
