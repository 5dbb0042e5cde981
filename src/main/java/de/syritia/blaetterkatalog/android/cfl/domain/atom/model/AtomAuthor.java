/*
 * Simple XML model of an Atom author; only the name is read, and other child elements are ignored
 * because the root is not strict.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An Atom {@code <author>}: the person's name.
 */
@Root(name = "author", strict = false)
public class AtomAuthor {

    /**
     * Optional, so an author without a name parses and leaves this field null.
     */
    @Element(name = "name", required = false)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
