/*
 * In-memory LRU cache of bitmaps keyed by string, where capacity counts bytes because each entry
 * weighs its bitmap's byte count.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
   @Override
   protected int sizeOf(String key, Bitmap value) {
      return value.getByteCount();
   }

   public BitmapLruCache(int sizeCap) {
      super(sizeCap);
   }
}
