/*
 * XCoreDelegateListener.onImageGallery calls this with both indices set to 0 and the target passed
 * through unchanged.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;

/**
 * Receives image-gallery links tapped on a page.
 */
public interface XCoreImageGalleryHandler {
    void handleImageGallery(ImageGalleryPictureArray pictures, int primaryIndex, int secondaryIndex, String target, Context context);
}
