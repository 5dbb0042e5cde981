/*
 * Models one news article persisted in Realm: scalar fields (id, url, title, category, publish
 * date), single linked objects (link, cover, source) and lists of sections, photos, related
 * photos, videos and texts. Besides the accessors, copy() builds a new object graph. It creates a
 * new article and fills each list through its own private helper, which calls copy() on every
 * element. Single objects are copied only when they are non-null. NewsSection.copy in turn copies
 * the section's own nested lists the same way, so one call duplicates a whole article.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class NewsArticle extends RealmObject {

    /** The feed's title, by which a fetched feed finds its stored copy. */
    @PrimaryKey
    private String id;

    private String url;

    private String title;

    private String category;

    private Date publishedDate;

    private ContentLink link;

    private Asset cover;

    private Asset source;

    private RealmList<NewsSection> sections;

    private RealmList<Photo> relatedPhotos;

    private RealmList<Photo> photos;

    private RealmList<Video> videos;

    private RealmList<LocalizedText> texts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLink(ContentLink link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSections(RealmList<NewsSection> sections) {
        this.sections = sections;
    }

    public void setSource(Asset source) {
        this.source = source;
    }

    public void setPhotos(RealmList<Photo> photos) {
        this.photos = photos;
    }

    public void setCover(Asset cover) {
        this.cover = cover;
    }

    public void setTexts(RealmList<LocalizedText> texts) {
        this.texts = texts;
    }

    public void setRelatedPhotos(RealmList<Photo> relatedPhotos) {
        this.relatedPhotos = relatedPhotos;
    }

    public void setVideos(RealmList<Video> videos) {
        this.videos = videos;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public RealmList<NewsSection> getSections() {
        return sections;
    }

    public RealmList<Photo> getPhotos() {
        return photos;
    }

    public RealmList<LocalizedText> getTexts() {
        return texts;
    }

    public RealmList<Photo> getRelatedPhotos() {
        return relatedPhotos;
    }

    public ContentLink getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<Video> getVideos() {
        return videos;
    }

    public Asset getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public Asset getCover() {
        return cover;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    /**
     * Builds a new unmanaged RealmList holding a copy() of each photo in source order. A null
     * photos list yields an empty list, not null, so a copied article never has a null photos
     * list. Example: a source list of 3 photos gives a 3-element list of new Photo copies.
     */
    private RealmList<Photo> copyPhotos() {
        RealmList<Photo> copyPhotos = new RealmList<>();
        if(getPhotos() != null) {
            for (Photo photo: getPhotos()) {
                copyPhotos.add(photo.copy());
            }
        }
        return copyPhotos;
    }

    /**
     * Same pattern for the texts, using LocalizedText.copy for each entry; null or empty input
     * gives an empty list.
     */
    private RealmList<LocalizedText> copyTexts() {
        RealmList<LocalizedText> copyTexts = new RealmList<>();
        if(getTexts() != null) {
            for (LocalizedText text : getTexts()) {
                copyTexts.add(text.copy());
            }
        }
        return copyTexts;
    }

    /**
     * Related photos are a separate list from photos and are copied on their own, element by
     * element, with null again becoming an empty list.
     */
    private RealmList<Photo> copyRelatedPhotos() {
        RealmList<Photo> copyRelatedPhotos = new RealmList<>();
        if(getRelatedPhotos() != null) {
            for (Photo photo : getRelatedPhotos()) {
                copyRelatedPhotos.add(photo.copy());
            }
        }
        return copyRelatedPhotos;
    }

    /**
     * Each section is duplicated with NewsSection.copy, which also rebuilds that section's photos,
     * videos, texts and gallery.
     */
    private RealmList<NewsSection> copySections() {
        RealmList<NewsSection> copySections = new RealmList<>();
        if(getSections() != null) {
            for (NewsSection section : getSections()) {
                copySections.add(section.copy());
            }
        }
        return copySections;
    }

    /**
     * Videos are copied through Video.copy in source order; a null list becomes an empty one.
     */
    private RealmList<Video> copyVideos() {
        RealmList<Video> copyVideos = new RealmList<>();
        if(getVideos() != null) {
            for (Video video : getVideos()) {
                copyVideos.add(video.copy());
            }
        }
        return copyVideos;
    }

    /**
     * Returns a new unmanaged article with the same id. Strings and the date are passed on as the
     * getters return them. Cover, link and source go through their own copy() only when non-null,
     * so a null stays null. Every list is rebuilt by the helpers and is non-null even when the
     * source list was null.
     */
    public NewsArticle copy() {
        NewsArticle newsArticle = new NewsArticle();
        newsArticle.setId(getId());
        newsArticle.setTitle(getTitle());
        newsArticle.setCover(getCover() != null ? getCover().copy() : null);
        // The Date object returned by the getter is assigned as is; no new Date is created here.
        newsArticle.setPublishedDate(getPublishedDate());
        newsArticle.setSections(copySections());
        newsArticle.setPhotos(copyPhotos());
        newsArticle.setVideos(copyVideos());
        newsArticle.setTexts(copyTexts());
        newsArticle.setRelatedPhotos(copyRelatedPhotos());
        newsArticle.setLink(getLink() != null ? getLink().copy() : null);
        newsArticle.setUrl(getUrl());
        newsArticle.setSource(getSource() != null ? getSource().copy() : null);
        newsArticle.setCategory(getCategory());
        return newsArticle;
    }
}
