/*
 * Immutable holder of a content type and either a URL or HTML text. fromString classifies raw
 * strings, and the Parcelable part writes and reads the three fields in the same order.
 */
package de.syritia.blaetterkatalog.android.codebase.app.web.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an HtmlFragment shows: a web URL or a file URL (both loaded with loadUrl) or inline HTML.
 */
public class WebContent implements Parcelable {

    public static final int TYPE_URL = 0;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_HTML = 3;

    private final int type;
    private final String url;
    private final String html;

    public WebContent(int type, String url, String html) {
        this.type = type;
        this.url = url;
        this.html = html;
    }

    /**
     * Reads in the order writeToParcel writes; changing one without the other mixes up url and
     * html.
     */
    private WebContent(Parcel in) {
        type = in.readInt();
        url = in.readString();
        html = in.readString();
    }

    /**
     * "file:" strings become file content, strings with another URL scheme (such as http:, https:)
     * web content, and anything else inline HTML.
     */
    public static WebContent fromString(String content) {
        // content must not be null. Only the URL kinds keep the trimmed text; HTML keeps the
        // original with its whitespace.
        String trimmed = content.trim();
        if (trimmed.regionMatches(true, 0, "file:", 0, 5)) {
            return new WebContent(TYPE_FILE, trimmed, null);
        }
        if (trimmed.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://\\S*")) {
            return new WebContent(TYPE_URL, trimmed, null);
        }
        return new WebContent(TYPE_HTML, null, content);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(html);
    }

    public static final Creator<WebContent> CREATOR = new Creator<WebContent>() {
        @Override
        public WebContent createFromParcel(Parcel in) {
            return new WebContent(in);
        }

        @Override
        public WebContent[] newArray(int size) {
            return new WebContent[size];
        }
    };
}
