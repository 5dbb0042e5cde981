/*
 * Realm object for a referenced resource whose id is meant to be the URL and title joined by
 * combine. Setters only store values; nothing derives the id on its own, so callers must set it,
 * typically from combine, before saving.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

/**
 * Persisted reference to a resource (a link, an image, a person): its URL and title, identified by
 * both.
 */
public class Asset extends RealmObject {

    private String id;

    private String url;

    private String title;

    /**
     * @return the id of the asset with the given URL and title
     */
    public static String combine(String url, String title) {
        return url + "|" + title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
    public Asset copy() {
        // Builds a new object that no Realm manages, so the copy stays usable after the source
        // Realm closes, and changing it does not write to the database.
        Asset asset = new Asset();
        asset.setId(getId());
        asset.setUrl(getUrl());
        asset.setTitle(getTitle());
        return asset;
    }
}
