/*
 * Launches the app against the default catalog server, skips the wizard, and reads the display
 * language stored in bkAppMutablePrefs, which must be en. It then sets the JVM's default locale to
 * German, sends ACTION_LOCALE_CHANGED through the application context and settles. After that the
 * stored value must be de.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import start.AppStart;

/**
 * From the app's start (display language English) the device's locale changes to German: Android's locale-changed
 * broadcast reaches the manifest's LanguageChangeDetector, which switches the display language to German.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LocaleChangeFromStartTest {

    @Test
    public void aChangedDeviceLocaleSwitchesTheDisplayLanguage() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.tap(AppStart.launch(), "Skip");
            assertEquals("en", stored(shelf));

            Locale.setDefault(Locale.GERMANY);
            shelf.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            AppStart.settle(shelf);
            assertEquals("de", stored(shelf));
        }
    }

    /**
     * null is the default, so a missing bkdisplaylanguage key reads as null and fails both
     * equality checks.
     */
    private static String stored(Activity activity) {
        return activity.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString("bkdisplaylanguage", null);
    }
}
