/*
 * Holds one article entry of a summary. Gson fills it from JSON using the serialized names, and it
 * travels between Android components as a Parcelable. It sorts by readOrder through compareTo.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryArticle implements Comparable, Parcelable {

    /**
     * Gson reads each field from the JSON key in its SerializedName. Expose marks the field for
     * Gson instances built to skip fields without that annotation.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("page")
    private String page;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("jsonUrl")
    private String jsonUrl;

    @Expose
    @SerializedName("dataUrl")
    private String dataUrl;

    @Expose
    @SerializedName("readOrder")
    private Integer readOrder;

    /**
     * Reads the six fields in exactly the order writeToParcel writes them: id, page, url, jsonUrl,
     * dataUrl, readOrder. Changing one order without the other shifts every value into the wrong
     * field.
     */
    protected SummaryArticle(Parcel in) {
        id = in.readString();
        page = in.readString();
        url = in.readString();
        jsonUrl = in.readString();
        dataUrl = in.readString();
        // readInt always yields a number, so an article restored from a Parcel always has a
        // non-null readOrder.
        readOrder = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an empty typed
     * array of the requested size.
     */
    public static final Creator<SummaryArticle> CREATOR = new Creator<SummaryArticle>() {
        @Override
        public SummaryArticle createFromParcel(Parcel in) {
            return new SummaryArticle(in);
        }

        @Override
        public SummaryArticle[] newArray(int size) {
            return new SummaryArticle[size];
        }
    };

    /**
     * Sorts ascending by readOrder. Comparing readOrder 3 with readOrder 5 gives -2, so the
     * article with 3 comes first. Any argument that is not a SummaryArticle compares as 1, which
     * places this article after it.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof SummaryArticle) {
            return getReadOrder() - ((SummaryArticle) o).getReadOrder();
        } else {
            return 1;
        }
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getId() {
        return id;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getPage() {
        return page;
    }

    public Integer getReadOrder() {
        return readOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(page);
        dest.writeString(url);
        dest.writeString(jsonUrl);
        dest.writeString(dataUrl);
        // This is the last of the six writes and must stay in step with the last read in the
        // Parcel constructor.
        dest.writeInt(readOrder);
    }

    /**
     * Returns 0 because only strings and an int are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
