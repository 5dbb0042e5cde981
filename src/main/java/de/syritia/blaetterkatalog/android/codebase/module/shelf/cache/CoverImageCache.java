/*
 * Declares access to a Picasso instance and a clear operation.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import com.squareup.picasso.Picasso;

public interface CoverImageCache {
   Picasso getPicasso();

   void clear();
}
