/*
 * Models one section of a news article as a Realm object. It holds identifying and text fields
 * (id, title, summary, category), two dates, a highlighted flag, single assets (image, author,
 * thumbnail, icon) and lists of photos, videos, texts and gallery photos. copy() builds a new
 * unmanaged section field by field. Each list is handled by a private helper that copies every
 * element through its own copy(), and single assets are copied only when non-null.
 * NewsArticle.copy calls this for every section, so nested lists are duplicated as part of copying
 * an article.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class NewsSection extends RealmObject {

    private String id;

    private String title;

    private String summary;

    private String category;

    private Asset image;

    private Date date;

    private RealmList<Photo> photos;

    private Asset author;

    private RealmList<Video> videos;

    private Asset thumbnail;

    private Asset icon;

    private RealmList<LocalizedText> texts;

    private RealmList<Photo> gallery;

    private Date updatedDate;

    /**
     * Primitive, so it defaults to false and can never be null, unlike the other fields.
     */
    private boolean highlighted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhotos(RealmList<Photo> photos) {
        this.photos = photos;
    }

    public void setTexts(RealmList<LocalizedText> texts) {
        this.texts = texts;
    }

    public void setAuthor(Asset author) {
        this.author = author;
    }

    public void setVideos(RealmList<Video> videos) {
        this.videos = videos;
    }

    public void setImage(Asset image) {
        this.image = image;
    }

    public void setThumbnail(Asset thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setIcon(Asset icon) {
        this.icon = icon;
    }

    public void setGallery(RealmList<Photo> gallery) {
        this.gallery = gallery;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public RealmList<Photo> getPhotos() {
        return photos;
    }

    public RealmList<LocalizedText> getTexts() {
        return texts;
    }

    public Asset getAuthor() {
        return author;
    }

    public RealmList<Photo> getGallery() {
        return gallery;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<Video> getVideos() {
        return videos;
    }

    public Asset getIcon() {
        return icon;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public Asset getThumbnail() {
        return thumbnail;
    }

    public Asset getImage() {
        return image;
    }

    public Date getDate() {
        return date;
    }

    public boolean isHighlighted() {
        return highlighted;
    }


    /**
     * Returns a new unmanaged list of photo copies in source order. A null photos list yields an
     * empty list, so the copy's photos is never null.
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
     * Same pattern for texts via LocalizedText.copy; null input gives an empty list.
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
     * The gallery is a separate Photo list from photos and is copied on its own. For example, a
     * section with 2 photos and 5 gallery items gives a copy holding 2 and 5 new Photo copies
     * respectively.
     */
    private RealmList<Photo> copyGallery() {
        RealmList<Photo> copyGallery = new RealmList<>();
        if(getGallery() != null) {
            for (Photo galleryItem : getGallery()) {
                copyGallery.add(galleryItem.copy());
            }
        }
        return copyGallery;
    }

    /**
     * Videos are copied element by element through Video.copy; a null list becomes an empty one.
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
     * Strings and both dates are assigned as the getters return them. Image, author, thumbnail and
     * icon go through their own copy() only when non-null, so a missing asset stays null. All four
     * lists come back non-null from the helpers.
     */
    public NewsSection copy() {
        NewsSection newsSection = new NewsSection();
        newsSection.setId(getId());
        newsSection.setTitle(getTitle());
        newsSection.setSummary(getSummary());
        newsSection.setCategory(getCategory());
        newsSection.setImage(getImage() != null ? getImage().copy() : null);
        newsSection.setDate(getDate());
        newsSection.setPhotos(copyPhotos());
        newsSection.setAuthor(getAuthor() != null ? getAuthor().copy() : null);
        newsSection.setVideos(copyVideos());
        newsSection.setThumbnail(getThumbnail() != null ? getThumbnail().copy() : null);
        newsSection.setIcon(getIcon() != null ? getIcon().copy() : null);
        newsSection.setTexts(copyTexts());
        newsSection.setGallery(copyGallery());
        newsSection.setUpdatedDate(getUpdatedDate());
        // The flag must be set explicitly; without this line the new section would keep the
        // default false.
        newsSection.setHighlighted(isHighlighted());
        return newsSection;
    }
}
