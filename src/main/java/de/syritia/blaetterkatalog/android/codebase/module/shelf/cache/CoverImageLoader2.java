package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Rx-style cover loading, taking the requested width.
 */
public interface CoverImageLoader2 {

	io.reactivex.Completable clearCache();

	io.reactivex.Observable<Bitmap> loadCover(Element2 element, Integer requestWidth);

}
