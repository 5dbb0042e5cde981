package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.data.model.Element;

/**
 * Rx-style cover loading, taking the requested width.
 */
public interface CoverImageLoader2 {

	g.a.b_2 clearCache();

	g.a.n<Bitmap> loadCover(Element element, Integer requestWidth);

}
