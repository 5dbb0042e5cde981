/*
 * Supplies shared values for injection: fixed storage names, folders under the app's internal and
 * external storage, feature flags read from Settings, an event bus, a Realm migration, and objects
 * re-exposed under their interface types. Every method is static and keeps no state, so the
 * factory classes in this package call them directly and reject any null they return. The helpers
 * that take a files directory create their subfolder when it is missing, so calling them can write
 * to disk.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import io.realm.RealmMigration;

import java.io.File;
import java.io.IOException;
import timber.log.Timber;

/**
 * Provides the application-wide dependencies.
 */
public abstract class AppModule {
    static String getPreferencesName() {
        return "BkSharedPreferences";
    }

    /**
     * Returns null when no Context is given, and localizationDirectory passes that null on.
     */
    static File filesDirectory(final Context context) {
        File filesDirectory = null;
        if (context != null) {
            filesDirectory = context.getFilesDir();
        }
        return filesDirectory;
    }

    /**
     * provides the directory for the catalogs, or null if it can't be created
     */
    static File catalogsDirectory(final File filesDirectory) {
        // mkdirs also creates the intermediate data folder. If the path exists as a plain file,
        // isDirectory is false and mkdirs fails, so null is returned.
        File catalogsDirectory = new File(filesDirectory, "data/catalogs");
        if (!catalogsDirectory.isDirectory()) {
            if (!catalogsDirectory.mkdirs()) {
                return null;
            }
        }
        return catalogsDirectory;
    }

    static Boolean isTablet(final Context context) {
        // Unlike the other helpers, this does not guard against a null Context, which throws here.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    static File localizationDirectory(final Context context) {
        File localizationDirectory = null;

        final File filesDirectory = filesDirectory(context);
        if (filesDirectory != null) {
            // Only builds the path; unlike the catalogs and cover helpers, it never creates the
            // folder.
            localizationDirectory = new File(filesDirectory, "localization");
        }

        return localizationDirectory;
    }

    /**
     * Falls back to the legacy or the primary external storage path if the app's
     * external files directory is not usable.
     */
    static File externalFilesDirectory(final Context context) {
        File externalFilesDirectory = null;
        if (context != null) {
            try {
                File directory = context.getExternalFilesDir(null);
                // Falls back when the platform gives no external files directory, or when that
                // directory neither exists nor can be created.
                if (directory == null || !(directory.isDirectory() || directory.mkdirs())) {
                    directory = Environment.getExternalStorageDirectory();
                    if (directory != null) {
                        // Every "/0" in the canonical path becomes "/legacy", so a root of
                        // /storage/emulated/0 yields
                        // /storage/emulated/legacy/Android/data/<package>/files/. That path is
                        // returned only if it already exists as a folder.
                        File legacyDirectory = new File(directory.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
                        if (legacyDirectory.exists() && legacyDirectory.isDirectory()) {
                            return legacyDirectory;
                        }
                        if (directory.isDirectory()) {
                            // Only the storage root is checked; the per-package path is returned
                            // without being checked or created.
                            return new File(directory.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
                        }
                    }
                }
                // Reached when the first directory was usable, or when the fallback root is not a
                // directory, in which case that root itself is returned.
                externalFilesDirectory = directory;
            } catch (IOException e) {
                // getCanonicalPath can throw; the result then stays null, and
                // ExternalFilesDirFactory rejects it.
                Timber.e(e, "Can't resolve external storage Directory.");
            }
        }
        return externalFilesDirectory;
    }

    static File coverDirectory(final File filesDirectory) {
        // Same create-or-null rule as catalogsDirectory, for <files>/data/cover.
        File coverDirectory = new File(filesDirectory, "data/cover");
        if (!coverDirectory.isDirectory()) {
            if (!coverDirectory.mkdirs()) {
                return null;
            }
        }
        return coverDirectory;
    }

    static Bus provideEventBus() {
        return new MainThreadBus();
    }

    static RealmMigration provideRealm() {
        return new DummyRealmMigration();
    }

    static String getStorageName() {
        return "prefs_bm_storage";
    }

    static Boolean isOauthEnabled(final Settings settings) {
        // Reads key "oauth.enabled", passing the string "false" as the second argument.
        Boolean oauthEnabled = settings.getBoolean("oauth.enabled", "false");
        return oauthEnabled;
    }

    static Boolean isBkboEnabled(final Settings settings) {
        Boolean bkboEnabled = settings.getBoolean("bkbo.enabled", "false");
        return bkboEnabled;
    }


    static UrlResolver createCatalogRepository(final File catalogsDirectory, final Localizer holder, final Settings settings) {
        return new UrlResolver(catalogsDirectory, holder, settings);
    }

    static Translator provideCatalogAccess(final Localizer catalogStorage) {
        return catalogStorage.getTranslator();
    }

    /**
     * LocalizationUpdater is exposed as Orderable.
     */
    static Orderable asOrderableSection(final LocalizationUpdater localizationUpdater) {
        // Returns the same object typed as Orderable, so one instance serves both types.
        return localizationUpdater;
    }

    static Localizer asCatalogHolder(final CatalogConfiguration configuration) {
        return configuration;
    }

}
