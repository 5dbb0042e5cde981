/*
 * Two-outcome callback for an image gallery load: it receives either the list of pictures or a
 * bare failure with no detail.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

/**
 * Result of an ImagegalleryRequest, called on the main thread.
 */
public interface ImagegalleryCallback {

    void onSuccess(List<? extends ImagegalleryElement> imageGalleryElements);

    void onFailure();
}
