/*
 * Collects what the viewer needs to open one catalog into an XCoreDataBundle and turns it into an
 * explicit Intent. The Builder creates the bundle from the catalog id and location, and each with*
 * call writes one more value into that same bundle. buildIntent() checks the context, id and
 * location before it puts the bundle in as a parcelable extra. The activity is addressed by its
 * class name, so the result extras it sets are the ones defined in CatalogActivity.
 */
package de.syritia.blaetterkatalog.xcore.android.api;

import android.content.Context;
import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.exception.CatalogIntentException;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import java.util.Map;

/**
 * Entry point for opening a catalog in the viewer: {@link Builder#buildIntent()} gives the Intent
 * that starts the viewer's activity (CatalogActivity), with the catalog's data under
 * {@link #EXTRA_DATA_BUNDLE}.
 */
public final class Blaetterkatalog {

    /**
     * CatalogActivity reads the bundle under this same key, because its own EXTRA_DATA_BUNDLE is
     * defined as this constant.
     */
    public static final String EXTRA_DATA_BUNDLE = "XCORE_DATA_BUNDLE";

    /** The viewer's activity; named here so that this entry point does not load the viewer. */
    private static final String CATALOG_ACTIVITY = "de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity";

    private Blaetterkatalog() {
    }

    public static final class Builder {
        private final Context context;
        private final XCoreDataBundle dataBundle;

        /**
         * @param catalogId       the catalog's identifier
         * @param catalogLocation the downloaded catalog's folder, or the display title of an online catalog
         */
        public Builder(Context context, String catalogId, String catalogLocation) {
            this.context = context;
            // This is the one bundle that every with* call fills and that buildIntent() puts into
            // the Intent, so the builder's calls can come in any order.
            this.dataBundle = new XCoreDataBundle(catalogId, catalogLocation);
        }

        public Builder withCatalogName(String catalogName) {
            dataBundle.setCatalogName(catalogName);
            return this;
        }

        public Builder withCatalogVersion(String catalogVersion) {
            dataBundle.setCatalogVersion(catalogVersion);
            return this;
        }

        public Builder withSearchURL(String searchUrl) {
            dataBundle.setSearchUrl(searchUrl);
            return this;
        }

        public Builder withPageId(String pageId) {
            dataBundle.setPageId(pageId);
            return this;
        }

        public Builder withCallback(BlaetterkatalogCallback callback) {
            dataBundle.setCallback(callback);
            return this;
        }

        public Builder withInitialToc(boolean initialToc) {
            dataBundle.setInitialToc(initialToc);
            return this;
        }

        public Builder withSearchInitialQuery(String query) {
            dataBundle.setInitialSearchQuery(query);
            return this;
        }

        public Builder withTranslations(Map<String, String> translations) {
            if (translations != null) {
                // Adds to the bundle's map rather than replacing it, so several calls merge and
                // the later value wins for a repeated key; a null map changes nothing.
                dataBundle.getTranslations().putAll(translations);
            }
            return this;
        }

        /** Adds the settings; called more than once, later values win for the same key. */
        public Builder withSettings(Map<String, String> settings) {
            if (settings != null) {
                dataBundle.getSettings().putAll(settings);
            }
            return this;
        }

        public Builder withBookmarksPersistenceInfo(String preferencesId, String preferencesName) {
            dataBundle.setBookmarksPersistenceInfo(preferencesId, preferencesName);
            return this;
        }

        public Intent buildIntent() throws CatalogIntentException {
            // The checks run in this order: context, id, location. An empty id or location fails
            // like a null one; for example, a location of "" throws with a message that names the
            // catalog id.
            if (context == null) {
                throw new CatalogIntentException("No context to start the catalog from.");
            }
            if (dataBundle.getCatalogId() == null || dataBundle.getCatalogId().isEmpty()) {
                throw new CatalogIntentException("The catalog has no identifier.");
            }
            if (dataBundle.getCatalogLocation() == null || dataBundle.getCatalogLocation().isEmpty()) {
                throw new CatalogIntentException("The catalog " + dataBundle.getCatalogId() + " has no location.");
            }
            // Only the class name is set here, so a name that no declared activity has fails when
            // the Intent is started, not at this point.
            Intent intent = new Intent().setClassName(context, CATALOG_ACTIVITY);
            intent.putExtra(EXTRA_DATA_BUNDLE, dataBundle);
            return intent;
        }
    }
}
