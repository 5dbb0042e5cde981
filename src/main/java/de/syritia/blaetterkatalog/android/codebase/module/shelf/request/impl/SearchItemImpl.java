/*
 * Holds one shelf item as a mutable bean filled through setters, and moves it between components
 * as a Parcelable. Every String field starts as an empty string, and each String setter turns null
 * into one, so objects built with the default constructor and setters return non-null text.
 * Equality and hashing use name and groupId ignoring case, and compareTo orders items by priority,
 * highest first.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link SearchItem}.
 */
public class SearchItemImpl implements SearchItem {
    private String name;
    private String groupId;
    private int priority;
    private int pageCount;
    private String subtitle;
    private String text;
    /**
     * Written to and read from parcels, but no getter here exposes it; the same holds for
     * previewUrl.
     */
    private boolean visible;
    private boolean downloadable;
    private List<String> tags;
    private String thumbnailUrl;
    private String coverUrl;
    private String previewUrl;
    private String label;
    private String description;
    private List<Product> offers;

    public SearchItemImpl() {
        this.name = "";
        this.groupId = "";
        this.priority = 0;
        this.pageCount = 0;
        this.subtitle = "";
        this.text = "";
        // Items start visible and not downloadable unless the setters change that.
        this.visible = true;
        this.downloadable = false;
        this.tags = new ArrayList<>();
        this.thumbnailUrl = "";
        this.coverUrl = "";
        this.previewUrl = "";
        this.label = "";
        this.description = "";
        this.offers = new ArrayList<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public List<Product> getOffers() {
        // Returns the internal list itself, so changes made by the caller affect this item;
        // getTags behaves the same way.
        return offers;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl == null ? "" : thumbnailUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl == null ? "" : coverUrl;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * No method here removes or deduplicates offers, so a repeated offer is added twice.
     */
    public void addOffer(Product offer) {
        this.offers.add(offer);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl == null ? "" : previewUrl;
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof SearchItem) {
            // Subtracts this priority from the other's, so higher priority sorts first. With this
            // item at 2 and the other at 5 the result is 3, which places this item after the
            // other.
            return ((SearchItem) o).getPriority() - getPriority();
        }

        // Any non-SearchItem, null included, compares as smaller, so this item sorts after it.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field.
        // Reordering one side alone corrupts every later field.
        dest.writeString(name);
        dest.writeString(groupId);
        dest.writeInt(priority);
        dest.writeInt(pageCount);
        dest.writeString(subtitle);
        dest.writeString(text);
        // Booleans go out as 1 or 0 because they are read back with readInt() == 1.
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(downloadable ? 1 : 0);
        dest.writeStringList(tags);
        dest.writeString(thumbnailUrl);
        dest.writeString(coverUrl);
        dest.writeString(previewUrl);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeList(offers);
    }

    public static final Parcelable.Creator<SearchItemImpl> CREATOR = new Parcelable.Creator<SearchItemImpl>() {
        @Override
        public SearchItemImpl createFromParcel(Parcel in) {
            return new SearchItemImpl(in);
        }

        @Override
        public SearchItemImpl[] newArray(int size) {
            return new SearchItemImpl[size];
        }
    };

    private SearchItemImpl(Parcel in) {
        this.name = in.readString();
        this.groupId = in.readString();
        this.priority = in.readInt();
        this.pageCount = in.readInt();
        this.subtitle = in.readString();
        this.text = in.readString();
        this.visible = in.readInt() == 1;
        this.downloadable = in.readInt() == 1;
        this.tags = new ArrayList<>();
        // readStringList fills the list created just above, so that list must exist before the
        // call.
        in.readStringList(this.tags);
        this.thumbnailUrl = in.readString();
        this.coverUrl = in.readString();
        this.previewUrl = in.readString();
        this.label = in.readString();
        this.description = in.readString();
        this.offers = new ArrayList<>();
        // The Product class loader lets readList recreate each offer written by writeList.
        in.readList(this.offers, Product.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchItem) {
            // Compares against any SearchItem implementation, not just this class, using name and
            // groupId without regard to case.
            return ((SearchItem) obj).getName().equalsIgnoreCase(getName()) && ((SearchItem) obj).getGroupId().equalsIgnoreCase(getGroupId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two case-insensitive hashes the way String.hashCode does, so items that are
        // equal under equals also hash equal. Int overflow simply wraps.
        return 31 * caseInsensitiveHash(getName()) + caseInsensitiveHash(getGroupId());
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Folding each char through upper case and then lower case matches the per-character
            // comparison of equalsIgnoreCase, so "Ab" and "aB" both hash as 31 * 97 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }
}
