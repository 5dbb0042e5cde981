/*
 * Maps the attributes of one Atom link element onto four strings through Simple XML, which fills
 * the fields directly; the getters and setters serve other code. Every attribute is optional and
 * the root is not strict, so a link without an attribute leaves that field null and unknown
 * attributes are skipped. Callers must therefore expect null from each getter.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An Atom {@code <link>}: its target, its relation ("alternate" for the article's web page), its
 * media type and title.
 */
@Root(name = "link", strict = false)
public class AtomLink {

    @Attribute(name = "href", required = false)
    private String href;

    @Attribute(name = "rel", required = false)
    private String rel;

    @Attribute(name = "type", required = false)
    private String type;

    @Attribute(name = "title", required = false)
    private String title;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
