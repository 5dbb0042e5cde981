/*
 * Simple XML model of an Atom content element: the type, src and href attributes plus the
 * element's text. Every part is optional, so an absent attribute or an empty element leaves its
 * field null rather than failing the parse, and callers must check each one.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An Atom {@code <content>}: inline text or HTML, or a reference to it ({@code src}, or {@code href}
 * as some feeds write it).
 */
@Root(name = "content", strict = false)
public class AtomContent {

    /**
     * The declared content type, such as text or html; null when the attribute is missing.
     */
    @Attribute(name = "type", required = false)
    private String type;

    /**
     * Reference to content held elsewhere; null when the content is inline.
     */
    @Attribute(name = "src", required = false)
    private String src;

    /**
     * Alternative reference attribute some feeds use instead of src; both can be null at once.
     */
    @Attribute(name = "href", required = false)
    private String href;

    /**
     * The element's text body, taken as written, HTML included; null when the element has no text,
     * for example when only src or href is given.
     */
    @Text(required = false)
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
