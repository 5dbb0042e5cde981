// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): one picture of an image-gallery link (id, path, description, title).
// TODO(merge): it is shown by the app's gallery, so it implements
// de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem once that interface exists.
package de.syritia.blaetterkatalog.xcore.binding;

public class ImageGalleryPicture {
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
}
