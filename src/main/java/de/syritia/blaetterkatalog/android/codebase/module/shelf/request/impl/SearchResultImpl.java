/*
 * Holds one search result, its metadata and its list of shelf items, filled through setters and
 * passed between components as a Parcelable. Only getItems is exposed here, and the other fields
 * travel solely through writeToParcel.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link SearchResult}.
 */
public class SearchResultImpl implements SearchResult {
    private String version;
    private int count;
    private String query;
    private String message;
    private float duration;
    private int totalCount;
    private int page;
    private List<SearchItem> items;

    public SearchResultImpl() {
        this.version = "1.0";
        this.count = 0;
        this.query = "";
        this.message = "";
        this.duration = 0;
        this.totalCount = 0;
        this.page = 0;
        this.items = new ArrayList<>();
    }

    @Override
    public List<SearchItem> getItems() {
        return items;
    }

    public void setCatalogs(List<SearchItem> items) {
        // A null list becomes an empty one, so getItems returns non-null for objects built this
        // way.
        this.items = items == null ? new ArrayList<SearchItem>() : items;
    }

    public void setVersion(String version) {
        // Unlike query and message, version is stored as given, null included.
        this.version = version;
    }

    /**
     * The value is stored in the count field. The setters below likewise write query, message,
     * totalCount and page.
     */
    public void setCode(int count) {
        this.count = count;
    }

    public void setQueryId(String query) {
        this.query = query == null ? "" : query;
    }

    public void setQueryTerm(String message) {
        this.message = message == null ? "" : message;
    }

    public void setTime(float duration) {
        // Values below 1 are multiplied by 1000 and the rest are kept: 0.25 becomes 250 and 3
        // stays 3. A negative value is scaled as well.
        if (duration < 1) {
            this.duration = duration * 1000;
        } else {
            this.duration = duration;
        }
    }

    public void setHitCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCatalogCount(int page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly.
        dest.writeString(version);
        dest.writeInt(count);
        dest.writeString(query);
        dest.writeString(message);
        dest.writeFloat(duration);
        dest.writeInt(totalCount);
        dest.writeInt(page);
        dest.writeList(items);
    }

    public static final Parcelable.Creator<SearchResultImpl> CREATOR = new Parcelable.Creator<SearchResultImpl>() {
        public SearchResultImpl createFromParcel(Parcel in) {
            return new SearchResultImpl(in);
        }

        public SearchResultImpl[] newArray(int size) {
            return new SearchResultImpl[size];
        }
    };

    private SearchResultImpl(Parcel in) {
        this.version = in.readString();
        this.count = in.readInt();
        this.query = in.readString();
        this.message = in.readString();
        this.duration = in.readFloat();
        this.totalCount = in.readInt();
        this.page = in.readInt();
        this.items = new ArrayList<>();
        // Items are read with the SearchItem interface's class loader, which must be able to load
        // each concrete item class written by writeList.
        in.readList(this.items, SearchItem.class.getClassLoader());
    }
}
