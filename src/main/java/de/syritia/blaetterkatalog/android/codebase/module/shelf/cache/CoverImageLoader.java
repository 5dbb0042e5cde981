/*
 * Loads shelf cover bitmaps as an Observable that may emit more than one bitmap: a quickly found
 * cached copy first, then a fresh network copy. loadCover checks a cover file saved with a
 * downloaded item, then the memory LRU cache, then the disk cache, and finally fetches through
 * Picasso, storing the result in both caches. Entries in the CoverRequestStore are removed for a
 * URL when no cached copy exists or Picasso fails for a reason other than HTTP 304. A 304 failure
 * is answered by rereading the caches after a short pause. Both caches share keys built from a
 * hash of the URI plus the requested width.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.net.Uri;

import androidx.collection.LruCache;

import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.util.FilesystemEncoder;
import de.syritia.blaetterkatalog.android.codebase.app.util.IdEncoder;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.text.StringsKt;
import timber.log.Timber;

import java.io.File;

public final class CoverImageLoader implements CoverImageRepository {
   /**
    * Disk tier, keyed through computeCacheKey exactly like the memory tier.
    */
   private final DiskBitmapCache diskCache;
   /**
    * Sized in bytes through BitmapLruCache; holds bitmaps from Picasso or copies promoted from
    * disk.
    */
   private final LruCache<String, Bitmap> memoryCache;
   private final Context context;
   private final CoverImageCache coverImageCacheService;
   private final CoverRequestStore coverImageRequestCache;
   private final File coverStorageDirectory;

   @Override
   public Completable clearCache() {
      return Completable.create(new CompletableOnSubscribe() {
         @Override
         public final void subscribe(CompletableEmitter emitter) {
            try {
               memoryCache.evictAll();
               coverImageCacheService.clear();
               emitter.onComplete();
            } catch (Exception e) {
               emitter.onError(e);
            }

         }
      });
   }

   /**
    * Emits the cached bitmap, or fails with IllegalArgumentException on a miss; tryMemoryCache
    * catches that error and treats it as a plain miss.
    */
   private final Single<Bitmap> loadFromMemory(final String imageUri, final Integer maximumWidth) {
      return Single.create(new SingleOnSubscribe<Bitmap>() {
         @Override
         public final void subscribe(SingleEmitter<Bitmap> emitter) {
            synchronized (memoryCache) {
               Bitmap value = memoryCache.get(computeCacheKey(imageUri, maximumWidth));
               if (value == null) {
                  emitter.onError(new IllegalArgumentException(imageUri + " not found in Memory-Cache."));
               } else {
                  emitter.onSuccess(value);
               }
            }
         }
      });
   }

   /**
    * A blank URI fails at once, without touching Picasso.
    */
   private final Single<Bitmap> loadFromPicasso(final String imageUri, final Integer maximumWidth) {
      if (StringsKt.isBlank(imageUri)) {
         return Single.error(new IllegalArgumentException("Image-Uri must not be null or empty."));
      } else {
         return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public final void subscribe(SingleEmitter<Bitmap> emitter) {
               RequestCreator requestCreator = coverImageCacheService.getPicasso().load(imageUri);
               // A positive width resizes to that width with height 0, which keeps the aspect
               // ratio, and onlyScaleDown prevents enlargement; width 300 shrinks a 600-wide image
               // to 300 but leaves a 200-wide one as it is.
               if (maximumWidth != null && maximumWidth > 0) {
                  requestCreator.resize(maximumWidth, 0);
                  requestCreator.onlyScaleDown();
               }

               try {
                  if (!emitter.isDisposed()) {
                     // Tags network traffic from this thread for traffic statistics.
                     TrafficStats.setThreadStatsTag(1);
                     // Picasso's get() runs the request synchronously on the subscribing thread,
                     // so this Single must be subscribed off the main thread.
                     Bitmap value = requestCreator.get();
                     if (value == null) {
                        emitter.onError(new IllegalArgumentException("Fetching image from uri: '" + imageUri + "' returned null."));
                     } else {
                        emitter.onSuccess(value);
                     }
                  }
               } catch (Exception e) {
                  // Only a message of exactly "HTTP 304" keeps the stored validators; any other
                  // failure removes the URI's entry from the request store before the error is
                  // passed on.
                  if (!"HTTP 304".equals(e.getMessage())) {
                     Timber.w("Some critical exception occured when attempting picture with picasso: '%s'.", e.getMessage());
                     coverImageRequestCache.remove(imageUri);
                  }

                  emitter.onError(e);
               }

            }
         });
      }
   }

   @Override
   public Observable<Bitmap> loadCover(final Element element, final Integer maximumWidth) {
      if (element == null) {
         return Observable.error(new IllegalArgumentException("Element must not be null."));
      } else {
         String coverUrl = element.getCoverUrl();
         if (coverUrl == null || StringsKt.isBlank(coverUrl)) {
            return Observable.error(new IllegalArgumentException("Cover-URL for element must not be null or empty."));
         } else {
            Uri coverUri;
            try {
               Uri parsedUri = Uri.parse(element.getCoverUrl());
               // Widths from 1 to 399 request the small variant through ctype=small. For example,
               // width 200 turns …/c.jpg into …/c.jpg?ctype=small, while null, 0 or 400 keep the
               // URL. Because the URL changes, the cache key changes too.
               coverUri = maximumWidth != null && maximumWidth > 0 && maximumWidth < 400
                       ? parsedUri.buildUpon().appendQueryParameter("ctype", "small").build() : parsedUri;
            } catch (Exception e) {
               return Observable.error(e);
            }

            // From here on, uriString rather than the element's URL keys both caches and the
            // request store.
            final String uriString = coverUri.toString();
            final String name = element.getName();
            return Observable.create(new ObservableOnSubscribe<Bitmap>() {
               @Override
               public final void subscribe(ObservableEmitter<Bitmap> emitter) {
                  // Disposal is rechecked before each stage, so a cancelled subscriber stops later
                  // lookups, downloads and emissions.
                  if (!emitter.isDisposed()) {
                     Timber.d("Target: '%s' with imageUri: '%s' and maximumWidth: '%d' requested.", new Object[]{name, uriString, maximumWidth});
                     // Covers stored with a downloaded item are named by the encoded element
                     // identifier and win over all caches.
                     File internalCoverFile = new File(coverStorageDirectory, IdEncoder.encode(element.getIdentifier()));
                     if (internalCoverFile.isFile() && !emitter.isDisposed()) {
                        // A stored file that fails to decode falls through to the caches instead
                        // of producing an error.
                        Bitmap bmp = BitmapFactory.decodeFile(internalCoverFile.getAbsolutePath());
                        if (bmp != null) {
                           Timber.v("Target: '%s' answered from downloaded item.", name);
                           emitter.onNext(bmp);
                           emitter.onComplete();
                           return;
                        }
                     }

                     // Despite its name, this flag is true when either the memory or the disk tier
                     // emitted a bitmap.
                     boolean triedDiskCache = tryCaches(false, emitter, uriString, maximumWidth, name);
                     if (!triedDiskCache) {
                        // With nothing cached, the stored validators for this URI are dropped, so
                        // the following request for it is made without them.
                        coverImageRequestCache.remove(uriString);
                     }

                     boolean loaded = false;
                     if (!emitter.isDisposed()) {
                        try {
                           // The network fetch runs even after a cache hit, so a subscriber can
                           // receive a cached bitmap followed by a fresh one.
                           Bitmap bmp = loadFromPicasso(uriString, maximumWidth).blockingGet();
                           Timber.v("Target: '%s' answered from picasso.", name);
                           emitter.onNext(bmp);
                           if (!emitter.isDisposed()) {
                              Timber.v("Target: '%s' putting cover into caches.", name);
                              // The network bitmap replaces any older entry under the same
                              // width-based key in both tiers.
                              diskCache.put(computeCacheKey(uriString, maximumWidth), bmp);
                              memoryCache.put(computeCacheKey(uriString, maximumWidth), bmp);
                           }
                           loaded = true;
                        } catch (Exception e) {
                           if (e.getMessage() != null) {
                              String message = e.getMessage();
                              // The match is case-sensitive (the third argument is ignoreCase =
                              // false) and uses contains, whereas loadFromPicasso compares the
                              // whole message with equals.
                              if (StringsKt.contains(message, "HTTP 304", false)) {
                                 Timber.d("Target: '%s' hit HTTP 304 (cache was hit before: %b).", name, triedDiskCache);

                                 try {
                                    // Waits half a second before reading the caches again; an
                                    // interrupt ends the wait early and restores the thread's
                                    // interrupt flag.
                                    Thread.sleep(500L);
                                 } catch (InterruptedException interrupted) {
                                    Thread.currentThread().interrupt();
                                 }

                                 triedDiskCache = tryCaches(triedDiskCache, emitter, uriString, maximumWidth, name);
                                 // A 304 counts as loaded even when the second cache read finds
                                 // nothing, so the stream then completes without an error.
                                 loaded = true;
                              } else {
                                 Timber.d("Target: '%s' failed from picasso '%s' (cache was hit before: %b).", name, e.getMessage(), triedDiskCache);
                              }
                           } else {
                              Timber.d("Target: '%s' failed from picasso '%s' (cache was hit before: %b).", name, e.getMessage(), triedDiskCache);
                           }
                        }
                     }

                     // An error is raised only when neither the network nor any cache produced a
                     // result; otherwise the stream completes after whatever was emitted.
                     if (!loaded && !triedDiskCache) {
                        if (!emitter.isDisposed()) {
                           emitter.onError(new IllegalArgumentException("Unable to obtain any image for " + uriString + "."));
                        }
                     } else if (!emitter.isDisposed()) {
                        emitter.onComplete();
                     }

                  }
               }
            });
         }
      }
   }

   /**
    * Returns true on a disk hit and otherwise returns the incoming flag. A hit is also copied into
    * memory, and because DiskBitmapCache.get downsamples, the memory copy is smaller than the
    * stored one.
    */
   private final boolean tryDiskCache(boolean cacheHit, ObservableEmitter<Bitmap> emitter, String uriString, Integer maximumWidth, String name) {
      try {
         Bitmap bmp = this.loadFromDisk(uriString, maximumWidth).blockingGet();
         Timber.v("Target: '%s' answered from hard-disk cache.", name);
         emitter.onNext(bmp);
         if (!emitter.isDisposed()) {
            this.memoryCache.put(computeCacheKey(uriString, maximumWidth), bmp);
         }

         cacheHit = true;
      } catch (Exception e) {
         Timber.d("Target: '%s' Could not resolve from harddisk-cache: %s", name, e.getMessage());
      }

      return cacheHit;
   }

   /**
    * The lookup is skipped once the emitter is disposed; on a miss the incoming flag is returned
    * unchanged.
    */
   private final boolean tryMemoryCache(boolean cacheHit, ObservableEmitter<Bitmap> emitter, String uriString, Integer maximumWidth, String name) {
      if (!emitter.isDisposed()) {
         try {
            Bitmap bmp = this.loadFromMemory(uriString, maximumWidth).blockingGet();
            Timber.v("Target: '%s' answered from memory cache.", name);
            emitter.onNext(bmp);
            cacheHit = true;
         } catch (Exception e) {
            Timber.d("Target: '%s' Could not resolve from memory-cache: %s", name, e.getMessage());
         }
      }

      return cacheHit;
   }

   /**
    * Disk is read only when the incoming flag is false and memory missed, because a true flag
    * passes straight through tryMemoryCache; during the 304 retry after an earlier hit, only
    * memory is consulted.
    */
   private final boolean tryCaches(boolean cacheHit, ObservableEmitter<Bitmap> emitter, String uriString, Integer maximumWidth, String name) {
      boolean memoryHit = this.tryMemoryCache(cacheHit, emitter, uriString, maximumWidth, name);
      return !memoryHit && !emitter.isDisposed() ? this.tryDiskCache(memoryHit, emitter, uriString, maximumWidth, name) : memoryHit;
   }

   /**
    * Reads through this loader are serialised on the disk cache object, and any exception from the
    * read is wrapped in IllegalStateException.
    */
   private final Single<Bitmap> loadFromDisk(final String imageUri, final Integer maximumWidth) {
      return Single.create(new SingleOnSubscribe<Bitmap>() {
         @Override
         public final void subscribe(SingleEmitter<Bitmap> emitter) {
            synchronized (diskCache) {
               try {
                  Bitmap bitmap = diskCache.get(computeCacheKey(imageUri, maximumWidth));
                  if (bitmap != null) {
                     emitter.onSuccess(bitmap);
                  } else {
                     emitter.onError(new IllegalArgumentException(imageUri + " not found in Hard-Disk cache."));
                  }
               } catch (Exception e) {
                  emitter.onError(new IllegalStateException("Error calling getBitmap() on Disk-Lru-Cache", e));
               }
            }
         }
      });
   }

   /**
    * The key is the hash of the URI alone for a null or non-positive width, and that hash plus
    * "_300" for width 300, so each width gets its own entry.
    */
   private final String computeCacheKey(String imageUri, Integer maximumWidth) {
      return maximumWidth != null && maximumWidth > 0 ? FilesystemEncoder.md5Hex(imageUri) + "_" + maximumWidth : FilesystemEncoder.md5Hex(imageUri);
   }

   public CoverImageLoader(Context context, CoverImageCache coverImageCacheService, CoverRequestStore coverImageRequestCache, File coverStorageDirectory) {
      this.context = context;
      this.coverImageCacheService = coverImageCacheService;
      this.coverImageRequestCache = coverImageRequestCache;
      this.coverStorageDirectory = coverStorageDirectory;
      // The disk cache opens lazily on its first put or get, so construction does no disk I/O.
      this.diskCache = new DiskBitmapCache(this.context);
      // One sixth of the heap limit in bytes.
      int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);
      // With a 192 MiB heap limit this gives 33554432 bytes, enough for eight 1024x1024 ARGB_8888
      // bitmaps of 4 MiB each.
      this.memoryCache = new BitmapLruCache(cacheSize);
   }
}
