/*
 * A type/url pair owned by a RealmElement's images list; RealmElementWriter creates one per
 * attribute entry and RealmElementMapper puts each back into a map, where a later duplicate type
 * overwrites an earlier one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;

/**
 * One attribute of a stored element: the type is the attribute's key (e.g. "cover_url") and the
 * url its value. An element's attributes map is kept as its list of images.
 */
public class RealmImage extends RealmObject {

    private String type;

    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
