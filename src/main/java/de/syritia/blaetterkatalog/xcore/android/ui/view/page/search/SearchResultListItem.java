/*
 * Immutable value for one result page that can be passed through a Bundle as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order (int, string, string, int, string), or
 * reading back mixes up the fields. A new field has to be added at the same position in both.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a search result in the list: the page, its thumbnail, its number of hits and the
 * text around the first hit (HTML, hits in bold).
 */
public class SearchResultListItem implements Parcelable {
    public final int pageIndex;
    private final String pageName;
    private final String thumbUrl;
    private final int hits;
    private final String htmlText;

    public SearchResultListItem(int pageIndex, String pageName, String thumbUrl, int hits, String htmlText) {
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.hits = hits;
        this.htmlText = htmlText;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageName() {
        return pageName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getHits() {
        return hits;
    }

    public String getHtmlText() {
        return htmlText;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pageIndex);
        out.writeString(pageName);
        out.writeString(thumbUrl);
        out.writeInt(hits);
        out.writeString(htmlText);
    }

    /**
     * Rebuilds items through the constructor, whose argument order matches the write order above;
     * page name, thumbnail URL and text may come back null.
     */
    public static final Creator<SearchResultListItem> CREATOR = new Creator<SearchResultListItem>() {
        @Override
        public SearchResultListItem createFromParcel(Parcel in) {
            return new SearchResultListItem(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString());
        }

        @Override
        public SearchResultListItem[] newArray(int size) {
            return new SearchResultListItem[size];
        }
    };
}
