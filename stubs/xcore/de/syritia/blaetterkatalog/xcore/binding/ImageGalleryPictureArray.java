// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the pictures of an image-gallery link.
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryPictureArray {
    private final List<ImageGalleryPicture> pictures = new ArrayList<>();

    public int size() {
        return pictures.size();
    }

    public ImageGalleryPicture get(int index) {
        return pictures.get(index);
    }

    public void add(ImageGalleryPicture picture) {
        pictures.add(picture);
    }
}
