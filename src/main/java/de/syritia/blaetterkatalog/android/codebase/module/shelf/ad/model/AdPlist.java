/*
 * Holds the fields of one ad property list (version, type, link, graphic, url, data) plus two
 * flags, newer and local, that the loader sets after parsing. Instances are filled through
 * setters, printed as a JSON-like block by toString, and passed between components as a
 * Parcelable. Its write and read sides must keep the same field order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdPlist implements Parcelable {

    // Starts as true in the constructor; the loader overwrites it with the result of comparing the
    // parsed version against the caller's current version.
    private boolean newer;
    // Set by the loader: true when the list was read from a file, false when it was fetched over
    // the network.
    private boolean local;
    private int version;
    private String type;
    private String link;
    private String adGraphic;
    private String url;
    private String data;

    // Getter.
    public String getLink() {
        return link;
    }
    public String getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public int getVersion() {
        return version;
    }
    public boolean isNewer() {
        return newer;
    }
    public String getAdGraphic() {
        return adGraphic;
    }
    public String getData() { return data; }

    // Setter.
    public void setNewer(boolean newer) {
        this.newer = newer;
    }
    public void setLocal(boolean local) {
        this.local = local;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setAdGraphic(String adGraphic) {
        this.adGraphic = adGraphic;
    }
    public void setData(String data) { this.data = data; }

    // A parsed list that lacks a version key keeps version 0 from here, and newer stays true until
    // the caller sets it.
    public AdPlist() {
        this.newer = true;
        this.local = false;
        this.version = 0;
        this.type = null;
        this.link = null;
        this.adGraphic = null;
        this.url = null;
        this.data = null;
    }

    @NonNull
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Builds indented JSON-like text by string concatenation. Values are not escaped, and a
        // null field prints as the quoted word null, for example "type": "null".
        String inst = "{\n";
        inst += "\t\"AdPlist\": {\n";
        inst += "\t\t\"version\": " + getVersion() + ",\n";
        inst += String.format("\t\t\"type\": \"%s\",\n", getType());
        inst += String.format("\t\t\"link\": \"%s\",\n", getLink());
        inst += String.format("\t\t\"ad-graphic\": \"%s\",\n", getAdGraphic());
        inst += String.format("\t\t\"url\": \"%s\",\n", getUrl());
        inst += String.format("\t\t\"data\": \"%s\"\n", getData());
        inst += "\t}\n}";
        return inst;
    }

    /////////////
    // Parcels //
    /////////////
    public static final Creator<AdPlist> CREATOR = new Creator<AdPlist>() {
        @Override
        public AdPlist createFromParcel(Parcel in) {
            return new AdPlist(in);
        }

        @Override
        public AdPlist[] newArray(int size) {
            return new AdPlist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte. Fields must go out in exactly the order the Parcel
        // constructor reads them, or every later field would be read from the wrong position.
        dest.writeByte((byte) (newer ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeInt(version);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(adGraphic);
        dest.writeString(url);
        dest.writeString(data);
    }

    // Reads in the same order as writeToParcel; any non-zero byte becomes true.
    private AdPlist(Parcel in) {
        newer = in.readByte() != 0;
        local = in.readByte() != 0;
        version = in.readInt();
        type = in.readString();
        link = in.readString();
        adGraphic = in.readString();
        url = in.readString();
        data = in.readString();
    }

}
