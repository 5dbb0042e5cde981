package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/***
 * Defines an unique identifier for an entity. The attribute <code>isPermalink</code> is
 * 'true' by default.
 */
@Root(name = "guid", strict = false)
public class Guid {
    /**
     * The attribute name checked here is isPermalink, spelled with that exact case. It stays true
     * when absent.
     */
    @org.simpleframework.xml.Attribute(name = "isPermalink", required = false)
    private boolean isPermalink = true;

    /**
     * The element body is the identifier that Item.getDisplayTitle prefers.
     */
    @Text
    private String text;

    public Guid() {
    }

    public void setPermalink(boolean permalink) {
        isPermalink = permalink;
    }

    /**
     * @return Permalink
     */
    public boolean isPermalink() {
        return isPermalink;
    }

    /**
     * @return Identifier
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
