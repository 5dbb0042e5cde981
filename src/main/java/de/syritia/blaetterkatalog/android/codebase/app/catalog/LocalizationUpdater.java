/*
 * Keeps the unpacked localization files on the device current. reload compares the version
 * published as a plist at the update URL with the locally known version. It then downloads a newer
 * zip, extracts the zip packaged in the app assets, or does nothing. Extraction goes through
 * unzip, which writes into the localization directory and refuses entries that would land outside
 * it. Only after a successful extraction is the new version stored, the settings reloaded and the
 * Localizer told to reload its languages.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.content.Context;
import android.net.TrafficStats;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class LocalizationUpdater implements Orderable {

    private final Settings settings;
    private final Context context;
    private final File localizationDir;
    /**
     * Receives reloadLanguages after each successful extraction.
     */
    private final Localizer callback;

    public LocalizationUpdater(Context context, Settings settings, File localizationDir, Localizer listener) {
        this.context = context;
        this.settings = settings;
        this.localizationDir = localizationDir;
        this.callback = listener;
    }

    /**
     * Returns the usable local version, or -1. The larger of the initial and current versions
     * counts only if it equals the current version and the directory exists. Otherwise the
     * packaged asset must open, and then the initial version is returned. Example: initial 3,
     * current 5 and a present directory give 5; a missing directory gives 3 if the asset opens,
     * else -1. Non-numeric settings make parseInt throw.
     */
    private int readLocalVersion() {
        int result = -1;
        String initialVersionStr = settings.getString("localization.version.initial", null);
        String verionStr = settings.getString("localization.version", null);
        int initialVersion = initialVersionStr == null ? 0 : Integer.parseInt(initialVersionStr);
        int version = verionStr == null ? 0 : Integer.parseInt(verionStr);

        result = Math.max(initialVersion, version);
        // With both versions absent or zero, the asset is not even checked.
        if (result == 0) {
            Timber.e("Can't determine local localization version. Neither initial-version nor current-version are set.");
            return -1;
        } else if (result == version) {
            if (!localizationDir.isDirectory()) {
                Timber.w("Configuration says that the installed localization.zip should be the current version. Can't find the localization folder.");
                result = -1;
            }
        } else {
            result = -1;
        }
        if (result == -1) {
            // The asset is opened only to prove that it exists, and it is closed again
            // immediately.
            InputStream assetLocalizationStream = null;
            try {
                assetLocalizationStream = context.getResources().getAssets().open("localization.zip");
                result = initialVersion;
            } catch (IOException e) {
                Timber.e("Configuration says that the packaged localization.zip should be the current version. Packaged localization.zip missing");
            } finally {
                FileUtils.closeQuietly(assetLocalizationStream);
            }
        }

        return result;
    }

    /**
     * Returns the "version" value from the remote plist, or -1 when the URL setting is empty, the
     * request throws, or the plist cannot be parsed.
     */
    private int fetchRemoteVersion() {
        int result = -1;

        OkHttpClient client = HttpClientHolder.INSTANCE.createClient(null);

        String url = settings.getString("localization.update_url", null);
        if (url != null && !url.isEmpty()) {
            Request request = new Request.Builder().url(url).build();
            try {
                // Tags this thread's network traffic with 1 so Android's traffic statistics can
                // attribute it.
                TrafficStats.setThreadStatsTag(1);
                Response response = client.newCall(request).execute();
                // The body is read in full and closed before the status is checked.
                String xml = response.body().string();
                Util.closeQuietly(response.body());
                // Besides needing status 200, the response is ignored if it was redirected: the
                // final request URL must equal the one that was sent.
                if (response.code() == 200 && response.request().url().equals(request.url())) {
                    if (!xml.isEmpty()) {
                        // Removes the first byte-order-mark character and trims whitespace before
                        // parsing.
                        xml = xml.replaceFirst("\ufeff", "").trim();
                        // The plist root must be a dictionary whose "version" entry is an integer.
                        HashMap map = (HashMap) Plist.objectFromXml(xml);
                        result = (Integer) map.get("version");
                    }
                }
            } catch (IOException e) {
                Timber.e("Error requesting remote localization version: '%s'.", e.getMessage());
            } catch (XmlParseException e) {
                Timber.e(e, "Unable to parse update - plist.");
            }
        } else {
            Timber.e("Can' retrieve localization-version from server: 'localization.update_url' not set.");
        }

        return result;
    }

    @Override
    public String getLabel() {
        return "Localization";
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int compareTo(Orderable orderable) {
        // Sorts ascending by getOrder; equal orders compare as 0.
        return Integer.valueOf(getOrder()).compareTo(orderable.getOrder());
    }

    @Override
    public void reload() {
        // Example: server -1 (unreachable) and device 5 give version 5, so the local branch runs.
        // Server 6 and device 5 give 6, which differs from the device value and triggers a
        // download. Both -1 give -1, and only an error is logged.
        int versionOnServer = fetchRemoteVersion();
        int versionOnDevice = readLocalVersion();
        Timber.i("Version on Server: '%d'. Version on Device: '%d'.", versionOnServer, versionOnDevice);
        int version = Math.max(versionOnServer, versionOnDevice);
        boolean localizationSetup = false;
        String url = null;
        InputStream source = null;
        if (version > 0) {
            // The old directory is deleted only once the download stream is open; partial files
            // from a broken archive are removed so the packaged asset is used next time.
            if (version != versionOnDevice) {
                Timber.v("Loading localization data from server.");

                URL sourceUrl = null;
                try {
                    url = settings.getString("localization.url", null);
                    // A null or malformed URL leaves sourceUrl null; openSource then returns null
                    // and the existing directory is kept.
                    sourceUrl = new URL(url);
                } catch (MalformedURLException e) {
                    Timber.e("Can't create url to remote localization.zip location: '%s'.", e.getMessage());
                }
                source = openSource(sourceUrl);
                if (source != null) {
                    if (localizationDir.isDirectory()) {
                        Timber.v("Deleting localization - directory.");
                        FileUtils.deleteRecursively(localizationDir);
                    }
                    localizationSetup = unzip(source);
                    if (!localizationSetup && localizationDir.isDirectory()) {
                        FileUtils.deleteRecursively(localizationDir);
                    }
                }
            } else {
                // The directory is missing, so the packaged zip is extracted. If the asset cannot
                // be opened, source stays null and unzip returns false.
                if (!localizationDir.isDirectory()) {
                    Timber.v("Unzipping localization.zip from a local resource.");
                    try {
                        source = context.getResources().getAssets().open("localization.zip");
                    } catch (IOException e) {
                        Timber.e("Error opening input-stream on local localization.zip");
                    }
                    localizationSetup = unzip(source);
                } else {
                    String initialVersonStr = settings.getString("localization.version.initial", null);
                    String currentVersionStr = settings.getString("localization.version", null);

                    int initialVersion = initialVersonStr == null ? 0 : Integer.parseInt(initialVersonStr);
                    int currentVersion = currentVersionStr == null ? 0 : Integer.parseInt(currentVersionStr);

                    // Example: initial 4 and current 3 mean the packaged zip is newer, so the
                    // directory is replaced by the asset's contents and 4 is stored. With current
                    // 0, no installed version was ever stored, so nothing happens here.
                    if (initialVersion > currentVersion && currentVersion > 0) {
                        Timber.v("Local localization-update detected. Updating localization-data locally.");
                        if (localizationDir.isDirectory()) {
                            Timber.v("Deleting current localization directory");
                            FileUtils.deleteRecursively(localizationDir);
                        }
                        Timber.v("Loading of localization data was successful. Updating localization.version: '%d'", version);
                        try {
                            source = context.getResources().getAssets().open("localization.zip");
                        } catch (IOException e) {
                            Timber.e("Error opening input-stream on local localization.zip");
                        }
                        localizationSetup = unzip(source);
                    } else {
                        Timber.v("Localization.zip already unzipped. No action required.");
                    }
                }
            }
        } else {
            Timber.e("Unable to setup localization - data. An error occured.");
        }

        // The version is stored only after success, so a failed extraction leaves the stored
        // version unchanged. Commit and reload make the new value visible before the Localizer
        // rebuilds its languages.
        if (localizationSetup) {
            Timber.v("Localization - Data has been updated successfully. Updating localization.version: '%d'.", version);
            settings.store("localization.version", Integer.valueOf(version).toString(), Settings.StorageType.SHARED_PREFS);
            settings.commit();
            settings.reload();

            callback.reloadLanguages();
        }
    }

    /**
     * Extracts every file entry of the stream into the localization directory, creating it and any
     * parent folders as needed, and always closes the given stream. Returns false when the
     * directory cannot be created, the stream is null, or any entry fails to write or points
     * outside the directory. Files written before such a failure stay in place.
     */
    private boolean unzip(InputStream inputStream) {
        boolean successful = false;
        ZipInputStream zipIn = null;
        if (!(localizationDir.exists() && localizationDir.isDirectory())) {
            if (!localizationDir.mkdirs()) {
                Timber.e("Target-Directory for unzipped localization.zip does not exist and could not be created.");
                return false;
            }
        }

        try {
            if (inputStream != null) {
                zipIn = new ZipInputStream(new BufferedInputStream(inputStream));
                ZipEntry zipEntry = null;
                BufferedOutputStream bufferedOutputStream = null;
                FileOutputStream outputStream = null;
                try {
                    while ((zipEntry = zipIn.getNextEntry()) != null) {
                        if (!zipEntry.isDirectory()) {
                            byte[] buffer = new byte[2048];
                            // Backslashes become slashes, so such entry names map to subfolders on
                            // the device's file system.
                            String zipEntryName = zipEntry.getName().replace("\\", "/");
                            File outputFile = new File(localizationDir, zipEntryName);
                            // Rejects entries such as "../x" whose canonical path escapes the
                            // target. The thrown IOException ends the whole extraction with false.
                            if (!isInsideLocalizationDir(outputFile)) {
                                throw new IOException("Zip entry '" + zipEntryName + "' points outside of the target directory.");
                            }
                            boolean directoryCreated = (outputFile.getParentFile().isDirectory() || outputFile.getParentFile().mkdirs());
                            if (!directoryCreated) {
                                throw new IOException("Parent-Directory for '" + zipEntryName + "' could not be created.");
                            }
                            outputStream = new FileOutputStream(outputFile);
                            bufferedOutputStream = new BufferedOutputStream(outputStream, buffer.length);
                            int bytesRead = 0;
                            while ((bytesRead = zipIn.read(buffer, 0, buffer.length)) != -1) {
                                bufferedOutputStream.write(buffer, 0, bytesRead);
                            }
                            bufferedOutputStream.flush();
                            // Each file's stream is closed inside the loop. The finally block only
                            // matters for a stream left open by an exception.
                            bufferedOutputStream.close();
                        }
                    }
                } catch (IOException e) {
                    Timber.e("An error occured while streaming zip-content: '%s'.", e.getMessage());
                    return false;
                } finally {
                    FileUtils.closeQuietly(zipIn);
                    FileUtils.closeQuietly(bufferedOutputStream);
                    FileUtils.closeQuietly(outputStream);
                }
                // Reached only after the last entry has been processed, so an archive with no
                // entries still counts as success.
                successful = true;
            }
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return successful;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as "/data/loc2/x" from matching a base of "/data/loc".
     */
    private boolean isInsideLocalizationDir(File file) throws IOException {
        String basePath = localizationDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Chooses by runtime class name. A URL is fetched with OkHttp, and its body stream is returned
     * only for status 200, leaving the caller to close it. An asset input stream is returned as
     * is. Any other type, a null source, or a failed request yields null.
     */
    private InputStream openSource(Object source) {
        InputStream ret = null;

        if (source != null) {
            if (source.getClass().getName().equals("java.net.URL")) {
                OkHttpClient client = HttpClientHolder.INSTANCE.createClient(null);
                Request request = new Request.Builder().url(source.toString()).build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.code() == 200) {
                        ret = response.body().byteStream();
                    } else {
                        Timber.e("Remote source answered with status '%d'.", response.code());
                        Util.closeQuietly(response.body());
                    }
                } catch (IOException e) {
                    Timber.e("Error requesting from remote source: '%s'.", e.getMessage());
                }
            } else if (source.getClass().getName().equals("android.content.res.AssetManager$AssetInputStream")) {
                ret = (InputStream) source;
            }
        }

        return ret;
    }
}
