package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;

import java.util.List;

/**
 * An item in a shelf.
 */
public interface SearchItem extends Comparable, Parcelable {

    /**
     * Returns the name of the item.
     */
    String getName();

    /**
     *  Returns the subtitle of the item.
     */
    String getSubtitle();

    /**
     * Returns the coverUrl of the item.
     */
    String getCoverUrl();

    /**
     * Returns the thumbnailUrl of the item.
     */
    String getThumbnailUrl();

    /**
     * Returns the priority of the item.
     */
    int getPriority();

    /**
     * Returns the groupId of the item.
     */
    String getGroupId();

    /**
     * Returns the item text.
     */
    String getText();

    /**
     * Returns the page count of this item.
     */
    int getPageCount();

    /**
     * Returns whether this item is currently downloadable or not.
     */
    boolean isDownloadable();

    /**
     * Returns the label of the item.
     */
    String getLabel();

    /**
     * Returns the description of the item.
     */
    String getDescription();

    /**
     * Returns all offers for this item.
     */
    List<Product> getOffers();

    /**
     * Returns the tags for the item.
     */
    List<String> getTags();
}
