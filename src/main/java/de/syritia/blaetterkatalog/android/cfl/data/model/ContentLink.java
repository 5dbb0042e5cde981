/*
 * Holds a link's title, URL and type as a Realm object. Plain setters and getters sit alongside
 * copy(), which builds a new instance carrying the same three string values.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

public class ContentLink extends RealmObject {

    private String title;

    private String url;

    private String type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /**
     * The result is created with new, so it is an unmanaged object not attached to any Realm; null
     * fields stay null.
     */
    public ContentLink copy() {
        ContentLink link = new ContentLink();
        link.setTitle(getTitle());
        link.setUrl(getUrl());
        link.setType(getType());
        return link;
    }
}
