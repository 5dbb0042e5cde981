/*
 * Robolectric tests that build Settings, a CatalogConfiguration and a LocalizationUpdater over one
 * localization directory, then call updater.reload() against the local CatalogServer. Because the
 * updater shares the test's settings and configuration, the stored version and the translator's
 * texts can be checked through them. The server's request log counts how often the plist and the
 * zip were fetched.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogConfiguration;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * The bootstrap's localization step against the server stand-in: the version plist is newer than
 * what the device has, so the zip is downloaded and unpacked, its version stored and the texts
 * used; with that version on the device the next start downloads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalizationUpdaterTest {

    private CatalogServer server;
    private File localizationDir;
    private Settings settings;
    private CatalogConfiguration configuration;
    private LocalizationUpdater updater;

    @Before
    public void setUp() throws IOException {
        server = CatalogServer.startDefault();
        Context context = RuntimeEnvironment.getApplication();
        localizationDir = new File(context.getFilesDir(), "localization");
        settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        configuration = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> new MainThreadBus()).get();
        // The updater gets the same directory, settings and configuration the assertions read, so
        // its effects are visible through them.
        updater = new LocalizationUpdater(context, settings, localizationDir, configuration);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsAndUnpacksANewerLocalizationOnceAndUsesItsTexts() {
        updater.reload();

        assertTrue(new File(localizationDir, "lang/en.xml").isFile());
        assertTrue(new File(localizationDir, "help/en/assistant.html").isFile());
        // The version is stored as the string "1" under localization.version, and the next reload
        // compares the server's version against it.
        assertEquals("1", settings.getString("localization.version", null));
        assertEquals("Catalog", configuration.getTranslator().translate("app.name"));
        assertEquals(1, server.getRequests("/localization/localization.zip").size());

        updater.reload();

        // Both reloads fetched the plist, but only the first fetched the zip, because version 1
        // was already stored.
        assertEquals(2, server.getRequests("/localization/version.plist").size());
        assertEquals(1, server.getRequests("/localization/localization.zip").size());
        assertTrue(new File(localizationDir, "lang/en.xml").isFile());
    }

    @Test
    public void keepsTheUnpackedLocalizationWhenANewerOneCannotBeDownloaded() throws IOException {
        updater.reload();

        // the server now offers version 2, but has no zip for it
        File data = Files.createTempDirectory("catalogserver").toFile();
        File plist = new File(data, "localization/version.plist");
        plist.getParentFile().mkdirs();
        // The plist's version key holds the integer 2, which is above the stored 1, so the updater
        // tries to download the zip.
        Files.write(plist.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n"
                + "<dict><key>version</key><integer>2</integer></dict>\n</plist>\n").getBytes(StandardCharsets.UTF_8));
        server.stop();
        // A new server on the same default port serves only this directory, so the updater's URLs
        // reach it unchanged; the old server's request log is gone.
        server = new CatalogServer(data, CatalogServer.DEFAULT_PORT).start();

        updater.reload();

        // The new server logs one zip request, and it has no zip to answer it with.
        assertEquals(1, server.getRequests("/localization/localization.zip").size());
        // The failed download leaves the unpacked files and the stored version 1 in place.
        assertTrue(new File(localizationDir, "lang/en.xml").isFile());
        assertEquals("1", settings.getString("localization.version", null));
    }
}
