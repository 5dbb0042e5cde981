/*
 * Realm object for a linked resource with URL, relation, media type and title, all stored as plain
 * strings with no checks. Its copy method hands out a detached object that can outlive the Realm.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

/**
 * Persisted link to media or a page of a feed or an article: its URL, relation, media type and
 * title.
 */
public class Video extends RealmObject {

    private String url;

    private String rel;

    private String type;

    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * A detached field-by-field copy.
     */
    public Video copy() {
        // Copies all four fields into a new object no Realm manages, so changes to the copy are
        // never persisted and reads still work once the Realm has closed.
        Video video = new Video();
        video.setUrl(getUrl());
        video.setRel(getRel());
        video.setType(getType());
        video.setTitle(getTitle());
        return video;
    }
}
