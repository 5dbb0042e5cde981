/*
 * Static factory methods that build the feed's data-layer objects from an Android Context. The
 * cache directory feeds the image directory, and Picasso and the Realm configuration are built
 * independently. The last three methods take no new action: each returns the same repository or
 * cache it receives, typed as the domain interface, so anyone asking for the interface gets that
 * one instance.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import android.content.Context;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.CFLRealmModule;
import de.syritia.blaetterkatalog.android.cfl.data.store.image.file.FileImageCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigRepository;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ImageRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.c.a.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.ImageFileCache;

import io.realm.RealmConfiguration;

import java.io.File;

/**
 * Provides the news feed's data layer: cache directories, Picasso, the feed Realm and the bindings
 * of the caches and the configuration loader to their implementations.
 */
public class DataModule {

    public static File provideCacheDir(Context context) {
        // The app's private cache directory; the system may clear files here when storage runs
        // low, so images kept below it can disappear between runs.
        return context.getCacheDir();
    }

    /** The directory the feed images are stored in, below the given cache directory. */
    public static File provideFileCacheDir(File cacheDir) {
        File dir = new File(cacheDir, "cfl_images");
        // The boolean result is ignored: if the directory already exists nothing changes, and if
        // it cannot be made the File is still returned and writes into it will fail later.
        dir.mkdirs();
        return dir;
    }

    public static Picasso providePicasso(Context context) {
        return new Picasso.Builder(context).build();
    }

    /** The news feed keeps its feeds in a Realm of its own, rebuilt when its schema changes. */
    public static RealmConfiguration createRealm() {
        // Names its own file so the feed's data never mixes with another Realm of the app. With
        // deleteRealmIfMigrationNeeded, a schema change wipes all stored feeds rather than
        // migrating them.
        return new RealmConfiguration.Builder()
                .name("cfl.realm")
                .modules(new CFLRealmModule())
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public static BitmapCache provideBitmapCache(FileImageCache cache) {
        return cache;
    }

    public static DocumentLoader provideDocumentLoader(ConfigRepository repository) {
        return repository;
    }

    public static ImageFileCache provideImageFileCache(ImageRepository repository) {
        return repository;
    }
}
