/*
 * Declares the two calls a caller implements: onError receives an int code, onPause the catalog id
 * and a Page; being Parcelable lets an instance go into Android bundles.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 * Told by the catalog viewer of init errors (codes -1 ... -5) and of the page shown when it
 * pauses. It travels in the viewer's Intent, so it is Parcelable.
 */
public interface BlaetterkatalogCallback extends Parcelable {
    void onError(int error);

    void onPause(String catalogId, Page page);
}
