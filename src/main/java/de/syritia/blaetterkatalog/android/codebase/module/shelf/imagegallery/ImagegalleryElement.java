/*
 * Immutable value that holds the title, description and image path of one gallery picture and
 * exposes them through GalleryImageItem. It is Parcelable, so a list of pictures can be passed
 * between components inside an Intent or Bundle. writeToParcel flattens the three strings, and
 * CREATOR rebuilds an instance from them through the private Parcel constructor. Any of the three
 * values may be null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;

/**
 * One picture of an IMAGEGALLERY element, as loaded by ImagegalleryRequest and handed to
 * ImageGalleryActivity.
 */
public class ImagegalleryElement implements GalleryImageItem {

    private final String title;
    private final String description;
    private final String imagePath;

    public ImagegalleryElement(String title, String description, String imagePath) {
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: title, description, then
     * image path. Changing the order on only one side would swap fields without any error.
     */
    private ImagegalleryElement(Parcel in) {
        title = in.readString();
        description = in.readString();
        imagePath = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imagePath);
    }

    public static final Creator<ImagegalleryElement> CREATOR = new Creator<ImagegalleryElement>() {
        @Override
        public ImagegalleryElement createFromParcel(Parcel in) {
            return new ImagegalleryElement(in);
        }

        @Override
        public ImagegalleryElement[] newArray(int size) {
            return new ImagegalleryElement[size];
        }
    };
}
