/*
 * Drives ShelfSettingsActivity from a launched app against a CatalogServer and reads the results
 * back from SharedPreferences, not just from the screen. The first test toggles two preferences by
 * tapping their titles and drags the count slider with raw touch events built in touch. It then
 * leaves Settings and starts a download to see the Wi-Fi-only setting take effect on the shelf.
 * The second test picks a country from the dialog's list and checks the stored catalog language
 * and the shelves requested for it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import start.AppStart;

/**
 * From the app's start the user opens the drawer, taps "Settings", turns on Wi-Fi-only downloads and auto deletion
 * and moves the count slider to its end: the values land in "BkSharedPreferences" (the count as a String, as
 * AutoDeleteManager reads it) and the slider's summary shows the count. Back leaves Settings for the shelf, where a
 * download now waits for Wi-Fi. A country chosen in Settings is the new catalog language, whose shelves load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class SettingsFromStartTest {

    @Test
    public void settingsChosenFromTheDrawerAreStored() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity shelf = AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip"));
            Activity settings = AppStart.tap(shelf, "Settings");
            assertTrue(settings instanceof ShelfSettingsActivity);

            settings = AppStart.tap(settings, "Download over Wi-Fi only");
            settings = AppStart.tap(settings, "Delete old issues automatically");
            SeekBar slider = settings.findViewById(R.id.preference_seekbar);
            // The slider is enabled after auto deletion was turned on; a disabled SeekBar would
            // ignore the touches below.
            assertTrue(slider.isEnabled());
            // the user touches the slider at its far end: keep 30 issues
            touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1);
            // DOWN then UP at the same spot, with no MOVE in between, moves the SeekBar to that
            // position.
            touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1);
            AppStart.settle(settings);

            SharedPreferences stored = settings.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
            assertTrue(stored.getBoolean("settings_wlan_only", false));
            assertTrue(stored.getBoolean("pref_auto_delete", false));
            // Stored as a String; 30 is the value at the slider's far end, matching the summary
            // checked below.
            assertEquals("30", stored.getString("pref_auto_delete_value", null));
            assertNotNull(AppStart.find(settings.getWindow().getDecorView(), "Keep 30 issues"));

            settings.onBackPressed();
            // Back closed Settings, so the next taps act on the shelf activity kept from before.
            shelf = AppStart.tap(AppStart.tap(shelf, "All issues"), "Kataloge 2024");
            AppStart.row(shelf, "Fruehjahrskatalog 2024").findViewById(R.id.shelf_edition_download_control).performClick();
            AppStart.settle(shelf);
            // The download is refused with the Wi-Fi-only message, following from the setting
            // stored above.
            assertEquals(shelf.getString(R.string.download_wifi_only), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theCountryChosenInSettingsSwitchesTheShelves() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity settings = AppStart.tap(AppStart.openDrawer(AppStart.tap(AppStart.launch(), "Skip")), "Settings");
            AppStart.tap(settings, "Country");
            // The country list is in the latest dialog's window, not in the activity's.
            View row = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Oesterreich");
            ListView list = (ListView) row.getParent();
            // The id argument is 0, so the choice depends on the position alone.
            list.performItemClick(row, list.getPositionForView(row), 0);
            AppStart.settle(settings);

            // The choice is stored in a different preference file, bkAppMutablePrefs, as the code
            // AT.
            assertEquals("AT", settings.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString("bkcataloglanguage", null));
            // At least one shelf request after the switch carries groupId 300.
            assertTrue(server.getRequests("/getshelf.do").stream().anyMatch(request -> "300".equals(request.queryParam("groupId"))));
        }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, y is the view's vertical middle, and no meta keys
        // are pressed.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }
}
