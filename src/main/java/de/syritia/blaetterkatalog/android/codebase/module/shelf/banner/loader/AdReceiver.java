/*
 * Keeps a local copy of HTML ad content in step with a remote ad plist, with one copy per target
 * group or language, and builds the fragment that shows it. load registers this receiver for the
 * plist broadcast and starts AdPlistService with the stored version. onReceive unregisters, then
 * takes one of three paths: it posts AdChangedEvent and leaves files alone, it wipes both ad
 * directories when the plist has no URL, or it has AdUnzipTask download and extract the archive
 * into a temp directory. UnzipCallback then replaces the live directory with the temp content and
 * stores the version. Both paths are recomputed from the localizer on every call, so a target
 * group or language change between download and callback changes which directories are used.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlist;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlistService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.AdChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.AdFragment;

import java.io.File;
import java.io.IOException;

public class AdReceiver extends BroadcastReceiver {

    /**
     * Supplies the configured directory and file names, and persists the plist version under
     * "ad.plist.version" as a string.
     */
    private final Settings settings;

    /**
     * Supplies the current target group and the selected languages whose identifier picks the ad
     * subdirectory.
     */
    private final Localizer localizer;

    /**
     * Consulted only for the login state that picks the logged-in or logged-out ad page.
     */
    private final security.client.android.core.auth.session.service.SecurityService securityService;

    /**
     * Root that every configured ad path is appended to.
     */
    private final File dataDir;

    /**
     * Receives AdChangedEvent after a handled plist result. Nothing is posted when the plist load
     * fails, the unzip fails or the copy fails.
     */
    private final com.squareup.otto.Bus eventBus;

    /**
     * Activity from the last load call. While it is null no receiver is registered, and onReceive
     * ignores broadcasts.
     */
    private FragmentActivity fragment;

    /**
     * Runs after unzipping: only on success is the live directory deleted, then refilled from temp.
     */
    class UnzipCallback {
        /**
         * Set by onReceive before the unzip task starts, and stored as the plist version only
         * after the copy succeeds.
         */
        String version;

        /**
         * Runs from AdUnzipTask.onPostExecute. If the unzip fails, the live directory and the
         * stored version stay as they were. If copying throws, the live directory is already
         * deleted, the version is not stored and no event is posted.
         */
        void onUnzipFinished(boolean success) {
            File file = new File(AdReceiver.this.getDataDir());
            if (success) {
                FileUtils.deleteRecursively(file);
                File tempDir = new File(AdReceiver.this.getTempDataDir());
                try {
                    FileUtils.copyRecursively(tempDir, file);
                    AdReceiver.this.settings.store("ad.plist.version", this.version, Settings.StorageType.SHARED_PREFS);
                    AdReceiver.this.eventBus.post(new AdChangedEvent());
                } catch (IOException e) {
                    timber.log.Timber.e(e, "Error while copying ad data");
                }
            }
        }
    }

    public AdReceiver(Settings settings, Localizer localizer, security.client.android.core.auth.session.service.SecurityService securityService, File dataDir, com.squareup.otto.Bus eventBus) {
        this.settings = settings;
        this.localizer = localizer;
        this.securityService = securityService;
        this.dataDir = dataDir;
        this.eventBus = eventBus;
    }

    /**
     * The path ends with the identifier from the first non-null selection, target group, then
     * catalog language, then display language; with none set it is the base ad directory.
     */
    private String getDataDir() {
        // Example: root "/r", the default setting and a target group "tg" give
        // "/r/data/ad/html/tg/". With no target group or language set, the path is
        // "/r/data/ad/html/".
        String path = this.dataDir.getAbsolutePath() + this.settings.getString("ad.data.directory", "/data/ad/html/");
        if (this.localizer.getTargetGroupManager().getCurrentTargetGroup() != null) {
            path = path + this.localizer.getTargetGroupManager().getCurrentTargetGroup().getIdentifier() + "/";
        } else if (this.localizer.getCatalogLanguageProvider().getSelectedLanguage() != null) {
            path = path + this.localizer.getCatalogLanguageProvider().getSelectedLanguage().getIdentifier() + "/";
        } else if (this.localizer.getDisplayLanguageSelector().getSelectedLanguage() != null) {
            path = path + this.localizer.getDisplayLanguageSelector().getSelectedLanguage().getIdentifier() + "/";
        }
        timber.log.Timber.d("Create data-dir: '%s'.", path);
        return path;
    }

    /**
     * Uses the same identifier order as getDataDir but starts from the temp base setting, so the
     * temp path and the live path end in the same subdirectory.
     */
    private String getTempDataDir() {
        String path = this.dataDir.getAbsolutePath() + this.settings.getString("ad.data.temp.directory", "/data/temp/ad/html/");
        if (this.localizer.getTargetGroupManager().getCurrentTargetGroup() != null) {
            path = path + this.localizer.getTargetGroupManager().getCurrentTargetGroup().getIdentifier() + "/";
        } else if (this.localizer.getCatalogLanguageProvider().getSelectedLanguage() != null) {
            path = path + this.localizer.getCatalogLanguageProvider().getSelectedLanguage().getIdentifier() + "/";
        } else if (this.localizer.getDisplayLanguageSelector().getSelectedLanguage() != null) {
            path = path + this.localizer.getDisplayLanguageSelector().getSelectedLanguage().getIdentifier() + "/";
        }
        timber.log.Timber.d("Temp ad data-dir: '%s'.", path);
        return path;
    }

    /**
     * Example with default settings and a logged-out user: getDataDir() + "nonabo_top/index.html".
     * A logged-in user gets "abo_top/" instead.
     */
    private String getAdHtmlPath() {
        String directory = getDataDir();
        if (!this.securityService.getSession().getUser().isLoggedIn()) {
            return directory + this.settings.getString("ad.data.loggedout.dirname", "nonabo_top/") + this.settings.getString("ad.data.html.filename", "index.html");
        } else {
            return directory + this.settings.getString("ad.data.loggedin.dirname", "abo_top/") + this.settings.getString("ad.data.html.filename", "index.html");
        }
    }

    private int getAdPlistVersion() {
        // Defaults to 0 before any version is stored. A stored value that is not a decimal integer
        // makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(this.settings.getString("ad.plist.version", "0")).intValue();
    }

    /**
     * Entry point for a refresh. A null activity makes this a no-op: nothing is registered and
     * nothing is loaded.
     */
    public void load(String url, FragmentActivity fragment) {
        this.fragment = fragment;
        if (this.fragment != null) {
            // The receiver is registered before loading starts, so a result broadcast sent at once
            // still finds it.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.fragment).registerReceiver(this, new IntentFilter("de.syritia.blaeterkatalog.android.adplist.received"));
            AdPlistService.startLoading(this.fragment, url, getAdPlistVersion());
        }
    }

    /**
     * Loads the ads of the target group, or else of the catalog language, with the given identifier.
     */
    public void loadAds(String identifier, FragmentActivity activity) {
        // The current target group is used only when its identifier equals the given one.
        // Otherwise the catalog language with that identifier is looked up, and without an
        // advertisement URL nothing is loaded.
        de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage source = localizer.getTargetGroupManager().getCurrentTargetGroup();
        if (source == null || !identifier.equals(source.getIdentifier())) {
            source = localizer.getCatalogLanguageProvider().findLanguage(identifier);
        }
        if (source != null && source.getAdvertisementUrl() != null) {
            load(source.getAdvertisementUrl(), activity);
        }
    }

    /**
     * Returns null when the HTML file is absent, for example before any download or after an
     * empty-URL plist wiped the directories.
     */
    public AdFragment createAdFragment() {
        String path = getAdHtmlPath();
        if (new File(path).isFile()) {
            timber.log.Timber.i("Opening url: 'file:///%s'.", path);
            return AdFragment.newInstance("file:///" + path);
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no activity is set are ignored.
        if (this.fragment != null) {
            // Unregistering first means each registration from load handles exactly one broadcast.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.fragment).unregisterReceiver(this);
            // A missing result extra counts as a failed load: an error is logged and no event is
            // posted, so listeners keep the old content.
            if (intent.getParcelableExtra("adplist_result") != null) {
                AdPlist adPlist = (AdPlist) intent.getParcelableExtra("adplist_result");
                // When the plist is not newer, local files are left unchanged and only the event
                // is posted.
                if (adPlist == null || !adPlist.isNewer()) {
                    this.eventBus.post(new AdChangedEvent());
                } else if (adPlist.getUrl().isEmpty()) {
                    this.settings.store("ad.plist.version", String.valueOf(adPlist.getVersion()), Settings.StorageType.SHARED_PREFS);
                    String tempDir = getTempDataDir();
                    File file = new File(tempDir);
                    if (file.isDirectory()) {
                        FileUtils.deleteRecursively(file);
                    }
                    File file2 = new File(getDataDir());
                    if (file2.isDirectory()) {
                        FileUtils.deleteRecursively(file2);
                    }
                    this.eventBus.post(new AdChangedEvent());
                } else {
                    // The version is stored only after the new content is in place, so a failed
                    // unzip is retried for this version.
                    UnzipCallback callback = new UnzipCallback();
                    callback.version = String.valueOf(adPlist.getVersion());
                    String tempDir = getTempDataDir();
                    File file3 = new File(tempDir);
                    // The temp directory is cleared first, so the later recursive copy brings over
                    // only files from this archive.
                    if (file3.isDirectory()) {
                        FileUtils.deleteRecursively(file3);
                    }
                    // The parameter order is URL first, then target directory, which is the order
                    // AdUnzipTask.doInBackground reads.
                    new AdUnzipTask(callback).execute(new String[]{adPlist.getUrl(), tempDir});
                }
            } else {
                timber.log.Timber.e("Loading AdPlist has failed.");
            }
        }
    }
}
