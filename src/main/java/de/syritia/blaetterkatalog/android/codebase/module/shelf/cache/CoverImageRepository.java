/*
 * Rx contract for covers: clearCache signals only completion or error, and loadCover emits Bitmaps
 * for an element, sized by requestWidth.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Rx-style cover loading, taking the requested width.
 */
public interface CoverImageRepository {

	io.reactivex.Completable clearCache();

	io.reactivex.Observable<Bitmap> loadCover(Element element, Integer requestWidth);

}
