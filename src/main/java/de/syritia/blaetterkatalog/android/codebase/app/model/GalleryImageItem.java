/*
 * Implementations supply a title, which the pager's toolbar shows, a description, and the path of
 * the image.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.os.Parcelable;

/**
 * One picture shown by the image gallery (ImageGalleryActivity and its fragments and adapters).
 * Parcelable, because the senders hand the pictures over in an Intent or a Bundle.
 */
public interface GalleryImageItem extends Parcelable {

    String getTitle();

    String getDescription();

    String getImagePath();
}
