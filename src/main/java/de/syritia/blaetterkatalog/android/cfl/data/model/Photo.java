/*
 * Realm object holding an image's URL and title; its copy method gives a detached object for use
 * outside a Realm transaction.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

/**
 * Persisted image of a feed or an article: its URL and title (caption or name).
 */
public class Photo extends RealmObject {

    private String url;

    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
    public Photo copy() {
        // The new Photo is not managed by Realm, so it can be read after the Realm closes and
        // edited without a write transaction.
        Photo photo = new Photo();
        photo.setUrl(getUrl());
        photo.setTitle(getTitle());
        return photo;
    }
}
