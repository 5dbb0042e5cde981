/*
 * Persists bitmaps as PNG entries in a DiskLruCache under the app's files directory and opens that
 * cache on first use. put writes through an editor and commits or aborts it. get decodes a
 * snapshot into a downsampled RGB_565 bitmap. Both return quietly on I/O trouble, while other
 * failures are rethrown unchecked through rethrow, so callers see them without a throws clause.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import de.syritia.blaetterkatalog.android.codebase.app.util.StorageSizes;
import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskBitmapCache {
   /**
    * Null until initCache first succeeds; initCache also reopens it when it has been closed.
    */
   private DiskLruCache diskLruCache;
   private final Context context;
   /**
    * PNG is lossless, so the quality value passed to compress has no effect.
    */
   private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

   /**
    * Writes nothing when the cache cannot be opened or when another editor already holds the key,
    * in which case edit returns null.
    */
   public final void put(String key, Bitmap data) {
      DiskLruCache.Editor editor;
      try {
         if (this.diskLruCache == null) {
            this.initCache();
         }

         DiskLruCache cache = this.diskLruCache;
         if (cache == null) {
            return;
         }

         if ((editor = cache.edit(key)) == null) {
            return;
         }
      } catch (IOException e) {
         Timber.e(e, "Unable to open editor on disk-lru cache.");
         return;
      }

      try {
         // A false result means compression failed, and the edit is aborted so no partial entry
         // stays behind.
         if (this.writeBitmap(data, editor)) {
            DiskLruCache cache = this.diskLruCache;
            if (cache != null) {
               cache.flush();
            }

            editor.commit();
            Timber.v("image put on disk cache " + key);
         } else {
            editor.abort();
            Timber.w("ERROR on: image put on disk cache " + key);
         }
      } catch (Exception e) {
         Timber.w("ERROR on: image put on disk cache " + key);

         try {
            editor.abort();
         } catch (IOException ignored) {
         }
      }

   }

   /**
    * Returns null on a miss or an I/O failure; other exceptions, including one from initCache,
    * propagate unchecked.
    */
   public final Bitmap get(String key) {
      try {
         DiskLruCache.Snapshot snapshot;
         try {
            if (this.diskLruCache == null) {
               this.initCache();
            }

            DiskLruCache cache = this.diskLruCache;
            if (cache == null) {
               return null;
            }

            if ((snapshot = cache.get(key)) == null) {
               return null;
            }
         } catch (IOException e) {
            Timber.v("Unable to obtain key %s from hard-disk cache.", key);
            return null;
         }

         InputStream inputStream = null;
         BufferedInputStream buffIn = null;
         try {
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
               buffIn = new BufferedInputStream(inputStream, 8192);
               BitmapFactory.Options options = new BitmapFactory.Options();
               // Halves both dimensions and uses 2 bytes per pixel, so a stored 800x1200 cover
               // comes back as 400x600, one eighth of the ARGB_8888 byte size.
               options.inSampleSize = 2;
               options.inPreferredConfig = Bitmap.Config.RGB_565;
               return BitmapFactory.decodeStream(buffIn, null, options);
            }
            return null;
         } catch (Exception e) {
            // only I/O failures are logged, anything else propagates
            if (!(e instanceof IOException)) {
               throw e;
            }
            Timber.e(e, "Unable to decode bitmap from hard-disk cache.");
            return null;
         } finally {
            // Both streams and then the snapshot are closed whether decoding succeeded, returned
            // null or threw.
            if (inputStream != null) {
               inputStream.close();
            }

            if (buffIn != null) {
               buffIn.close();
            }

            snapshot.close();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   private final boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException, FileNotFoundException {
      OutputStream out = null;
      try {
         // Index 0 is the entry's only value, matching the value count of 1 given to
         // DiskLruCache.open.
         out = new BufferedOutputStream(editor.newOutputStream(0), 8192);
         return bitmap.compress(compressFormat, 100, out);
      } finally {
         if (out != null) {
            out.close();
         }
      }
   }

   private final void initCache() {
      try {
         DiskLruCache cache = this.diskLruCache;
         if (cache != null) {
            // An open cache is reused; a closed or missing one is opened again below.
            if (!cache.isClosed()) {
               return;
            }
         }

         File diskCacheDirectory = new File(this.context.getFilesDir(), "cover-url-store");
         if (!diskCacheDirectory.exists() && !diskCacheDirectory.mkdirs()) {
            throw new Exception("Cache-Dir not found and could not be created.");
         }

         // The app version is 100 with one value per entry, and the maximum size comes from
         // StorageSizes.clampedSpace given 367001600 bytes (350 MiB). DiskLruCache discards
         // existing entries when the app version changes.
         this.diskLruCache = DiskLruCache.open(diskCacheDirectory, 100, 1,
                 StorageSizes.INSTANCE.clampedSpace(diskCacheDirectory, 367001600L));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public DiskBitmapCache(Context context) {
      this.context = context;
   }

   static {
      new Companion();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
