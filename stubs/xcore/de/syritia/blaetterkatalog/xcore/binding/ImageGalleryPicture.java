// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): one picture of an image-gallery link (id, path, description, title).
// It is shown by the app's gallery, so it is one of the app's GalleryImageItems.
package de.syritia.blaetterkatalog.xcore.binding;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

public class ImageGalleryPicture implements GalleryImageItem {
    public static final Parcelable.Creator<ImageGalleryPicture> CREATOR = new Parcelable.Creator<ImageGalleryPicture>() {
        @Override
        public ImageGalleryPicture createFromParcel(Parcel in) {
            return new ImageGalleryPicture(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ImageGalleryPicture[] newArray(int size) {
            return new ImageGalleryPicture[size];
        }
    };

    private final String id;
    private String path;
    private final String description;
    private String title;

    public ImageGalleryPicture(String id, String path, String description, String title) {
        this.id = id;
        this.path = path;
        this.description = description;
        this.title = title;
    }

    public String getItemId() {
        return id;
    }

    public String getImagePath() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(description);
        dest.writeString(title);
    }
}
