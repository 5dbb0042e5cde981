/*
 * setUp creates the localization directory and a Settings object from SettingsManagerFactory; the
 * helpers write preference values and bk.properties directly, bypassing Settings. In the first
 * test one key is written into each source from the lowest upward, and after each write the lookup
 * must return the newest value. Each assertion therefore also proves that the source written
 * before it was overridden.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SettingsManager's lookup order: application.properties, then configDir/bk.properties, then the
 * preferences bkAppMutablePrefs, nmeAppPrefs, BkSharedPreferences, then default.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsLookupOrderTest {

    private Context context;
    private File configDir;
    private Settings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        configDir = new File(context.getFilesDir(), "localization");
        configDir.mkdirs();
        settings = SettingsManagerFactory.create(() -> context, () -> configDir).get();
    }

    private void putPref(String prefs, String key, String value) {
        // commit writes synchronously, so the next lookup already sees the value.
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void writeBkProperties(String content) throws IOException {
        try (FileWriter writer = new FileWriter(new File(configDir, "bk.properties"))) {
            writer.write(content);
        }
    }

    @Test
    public void eachSourceOverridesTheOnesAfterIt() throws IOException {
        String key = "feedback.url";
        // No other source holds feedback.url yet, so this is the default.properties value.
        assertEquals("http://127.0.0.1:8765/feedback.php", settings.getStringOrNull(key));

        putPref("BkSharedPreferences", key, "runtime");
        assertEquals("runtime", settings.getStringOrNull(key));

        putPref("nmeAppPrefs", key, "nme");
        assertEquals("nme", settings.getStringOrNull(key));

        // store with SHARED_PREFS writes into bkAppMutablePrefs, as the raw read just below
        // confirms.
        settings.store(key, "mutable", Settings.StorageType.SHARED_PREFS);
        assertEquals("mutable", settings.getStringOrNull(key));
        assertEquals("mutable", context.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE)
                .getString(key, null));

        writeBkProperties(key + "=bk\n");
        // The preference writes above are seen without reloading, but the changed bk.properties is
        // only seen after reload.
        settings.reload();
        assertEquals("bk", settings.getStringOrNull(key));

        // Removing the stored value uncovers the next source again.
        writeBkProperties("");
        // bk.properties is emptied and reloaded first; otherwise it would still win once the
        // stored value is removed.
        settings.reload();
        settings.remove(key, Settings.StorageType.SHARED_PREFS);
        // Removing the value from bkAppMutablePrefs leaves nmeAppPrefs as the highest source that
        // holds the key.
        assertEquals("nme", settings.getStringOrNull(key));
    }

    @Test
    public void applicationPropertiesWinOverEveryOtherSource() throws IOException {
        String key = "archive.url";
        writeBkProperties(key + "=bk\n");
        settings.store(key, "mutable", Settings.StorageType.SHARED_PREFS);
        putPref("nmeAppPrefs", key, "nme");

        // application.properties defines archive.url, so the bk, mutable and nme values are all
        // ignored.
        assertEquals("http://127.0.0.1:8765/", settings.getStringOrNull(key));
    }
}
