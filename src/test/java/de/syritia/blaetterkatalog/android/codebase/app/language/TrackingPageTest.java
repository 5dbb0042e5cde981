/*
 * Hosts SettingsFragment in a bare AppCompatActivity through show, once with tracking disabled and
 * once with it enabled, and finds the switches by their resource keys. Each click goes through the
 * fragment's own handling. The test then reads both the BkSharedPreferences file and the Firebase
 * collection flags, so both effects of a single click are checked together.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * The wizard's tracking page: the tracking switch only when tracking is enabled; a click stores
 * the choice and switches collection at once, and turning crash reports off asks for a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingPageTest {

    private SettingsFragment show(boolean trackingEnabled) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup creates the activity's views, since the AppCompat
        // host and the preference screen need an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity host = controller.setup().get();
        SettingsFragment page = SettingsFragment.newInstance(trackingEnabled);
        // commitNow attaches the fragment synchronously, so its preferences can be found right
        // after this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void theSwitchesStoreTheChoiceAndSwitchCollection() {
        Context context = RuntimeEnvironment.getApplication();
        String trackingKey = context.getString(R.string.tracking_settings_identifier);
        String crashKey = context.getString(R.string.crashlytics_settings_identifier);
        // With tracking disabled, the tracking switch isn't on the page at all, so the lookup
        // returns null.
        assertNull(show(false).findPreference(trackingKey));

        SettingsFragment page = show(true);
        SwitchPreference tracking = page.findPreference(trackingKey);
        SwitchPreference crashReports = page.findPreference(crashKey);
        SharedPreferences stored = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);

        // A single click must leave tracking on, both in the stored value and in Analytics
        // collection.
        tracking.performClick();
        assertTrue(stored.getBoolean(trackingKey, false));
        assertTrue(FirebaseAnalytics.getInstance(context).isAnalyticsCollectionEnabled());

        // Turning crash reports off is the case that asks for a restart.
        crashReports.performClick();
        // Idling runs anything the click posted to the main looper before the stored value and the
        // dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is true, so the assertion fails if the click wrote nothing.
        assertFalse(stored.getBoolean(crashKey, true));
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        // getLatestDialog returns the last dialog shown; its message must be the restart text.
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        assertEquals(context.getString(R.string.app_settings_tracking_restart),
                ((android.widget.TextView) restart.findViewById(android.R.id.message)).getText().toString());
    }
}
