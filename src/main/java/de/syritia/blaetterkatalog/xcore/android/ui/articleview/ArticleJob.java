/*
 * Gson model of one article part that can also travel between Android components as a Parcelable.
 * The three strings are written and read back in one fixed order (type, content, referenced file),
 * and the constructor, getters and parcel methods all work on those same three fields.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part of an article: its type ("headline", "heading", "subheading", "text", "section",
 * "ressort", "date", "category", "article_type", "author" or "picture"), its content (HTML text,
 * or a picture's caption) and, for a picture, the file it refers to.
 */
public class ArticleJob implements Parcelable {

    @Expose
    @SerializedName("type")
    private String jobType;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("file")
    private String referencedFile;

    public ArticleJob(String jobType, String content, String referencedFile) {
        this.jobType = jobType;
        this.content = content;
        this.referencedFile = referencedFile;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; changing either order alone
     * would put content into jobType and so on. Null strings survive the round trip.
     */
    protected ArticleJob(Parcel in) {
        jobType = in.readString();
        content = in.readString();
        referencedFile = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild jobs from a parcel, e.g. out of a
     * Bundle or an intent extra.
     */
    public static final Creator<ArticleJob> CREATOR = new Creator<ArticleJob>() {
        @Override
        public ArticleJob createFromParcel(Parcel in) {
            return new ArticleJob(in);
        }

        @Override
        public ArticleJob[] newArray(int size) {
            return new ArticleJob[size];
        }
    };

    public String getJobType() {
        return jobType;
    }

    public String getContent() {
        return content;
    }

    public String getReferencedFile() {
        return referencedFile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobType);
        dest.writeString(content);
        dest.writeString(referencedFile);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
