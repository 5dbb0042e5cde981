/*
 * Holds one feed entry. Title, URL, publication date, summary and content are fixed at
 * construction, while tags, attributes and images can be added afterwards. Lombok generates a
 * getter for every field, including the mutable lists and map.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;

@Getter
public class FeedItem {
    private final String url;
    private final List<Bitmap> images = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private final HashMap<String, String> attributes = new HashMap<>();
    private final Date publishedDate;
    private final String summary;
    private final String content;
    private final String title;
    private final List<String> authors = new ArrayList<>();
    private final List<String> links = new ArrayList<>();

    /**
     * A null author or link list leaves the item's own list empty. Otherwise the elements are
     * copied, so later changes to the passed lists do not reach the item.
     */
    public FeedItem(String title,
                    String url,
                    Date publishedDate,
                    String summary,
                    List<String> authors,
                    List<String> links,
                    String content) {
        this.title = title;
        this.url = url;
        this.publishedDate = publishedDate;
        this.summary = summary;
        if (authors != null) {
            this.authors.addAll(authors);
        }
        if  (links != null) {
            this.links.addAll(links);
        }
        this.content = content;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void putAttribute(String name, String value) {
        attributes.put(value, name);
    }

    /**
     * Replaces all previous images. A null argument throws in addAll only after the old images
     * have already been cleared.
     */
    public void setImages(List<Bitmap> imagess) {
        images.clear();
        images.addAll(imagess);
    }
}
