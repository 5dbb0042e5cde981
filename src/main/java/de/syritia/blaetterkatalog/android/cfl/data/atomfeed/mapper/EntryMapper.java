/*
 * Copies the title, URL and type of a single link between ContentLink and AtomLink, with href on
 * the Atom side matching url on the stored side. Unlike LinkMapper it maps one link rather than a
 * list, and it leaves rel out, so a relation set on the AtomLink is lost once stored.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.ContentLink;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;

/**
 * Maps the entry link of an Atom feed to and from its stored form (title, URL, type). Null maps to
 * null.
 */
public class EntryMapper {

    public AtomLink toDomain(ContentLink link) {
        if (link == null) {
            return null;
        }
        AtomLink entry = new AtomLink();
        entry.setTitle(link.getTitle());
        entry.setHref(link.getUrl());
        entry.setType(link.getType());
        return entry;
    }

    public ContentLink toEntity(AtomLink entry) {
        if (entry == null) {
            return null;
        }
        ContentLink link = new ContentLink();
        link.setTitle(entry.getTitle());
        link.setUrl(entry.getHref());
        link.setType(entry.getType());
        return link;
    }
}
