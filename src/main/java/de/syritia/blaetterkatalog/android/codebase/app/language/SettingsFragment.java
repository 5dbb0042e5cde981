/*
 * Shows the app's preference screen and switches Firebase crash reporting and analytics collection
 * when their switch preferences are clicked. A tracking flag, passed in the newInstance arguments
 * and carried across recreation in the saved state, selects which of two preference XMLs is
 * loaded. Turning crash reporting off also opens a dialog whose OK button restarts the app through
 * RestartClickListener. Preference values are stored in the "BkSharedPreferences" file.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.syritia.blaetterkatalog.android.codebase.app.R;

import java.util.Objects;

import timber.log.Timber;

public final class SettingsFragment extends PreferenceFragmentCompat {

    private static final String CRASHREPORTING_ENABLED_KEY = "default_settings_fragment_tracking_enabled";

    /**
     * Holds the factory; the static newInstance on the fragment delegates to the single Companion
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
        public SettingsFragment newInstance(boolean userIncentiveTrackingEnabled) {
            SettingsFragment fragment = new SettingsFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean(CRASHREPORTING_ENABLED_KEY, userIncentiveTrackingEnabled);
            fragment.setArguments(arguments);
            return fragment;
        }


    }

    public static final Companion Companion = new Companion();

    /**
     * False unless the saved state or the arguments carry the key; it picks the XML loaded in
     * onCreatePreferences.
     */
    private boolean trackingEnabled;

    public static SettingsFragment newInstance(boolean userIncentiveTrackingEnabled) {
        return Companion.newInstance(userIncentiveTrackingEnabled);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Prefer a value from a savedInstance. If that's not available try with the given arguments
        if (savedInstanceState != null && savedInstanceState.containsKey(CRASHREPORTING_ENABLED_KEY)) {
            trackingEnabled = savedInstanceState.getBoolean(CRASHREPORTING_ENABLED_KEY);
        } else if (getArguments() != null && getArguments().containsKey(CRASHREPORTING_ENABLED_KEY)) {
            trackingEnabled = getArguments().getBoolean(CRASHREPORTING_ENABLED_KEY);
        }

        // Called last because PreferenceFragmentCompat builds the screen during onCreate via
        // onCreatePreferences, which already needs trackingEnabled.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

        PreferenceManager preferenceManager = getPreferenceManager();
        // Set before the XML is loaded so the preferences read and write this file rather than the
        // default one.
        preferenceManager.setSharedPreferencesName("BkSharedPreferences");

        if (trackingEnabled) {
            setPreferencesFromResource(R.xml.pref_settings_with_tracking, s);
        } else {
            setPreferencesFromResource(R.xml.pref_settings, s);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        // Both handled keys are cast to SwitchPreference unchecked, and isChecked already holds
        // the toggled state. They return true even without a context, so only other preferences
        // reach the superclass.
        String key = preference.getKey();

        if (Objects.equals(key, getString(R.string.crashlytics_settings_identifier))) {
            boolean isCrashReportingEnabled = ((SwitchPreference) preference).isChecked();
            Context context = getContext();
            if (context != null) {
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                if (isCrashReportingEnabled) {
                    firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
                } else {
                    // Only switching crash reporting off shows the dialog; OK restarts the app,
                    // and Cancel closes the dialog with collection already disabled.
                    firebaseCrashlytics.setCrashlyticsCollectionEnabled(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.app_settings_tracking_restart);
                    builder.setPositiveButton(android.R.string.ok, new RestartClickListener(context, this, isCrashReportingEnabled));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                Timber.d("isCrashReportingEnabled=" + isCrashReportingEnabled);
            }
        } else if (Objects.equals(key, getString(R.string.tracking_settings_identifier))) {
            boolean isTrackingEnabled = ((SwitchPreference) preference).isChecked();
            if (getContext() != null) {
                {
                    Context context = getContext();
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    if (isTrackingEnabled) {
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    } else {
                        firebaseAnalytics.setAnalyticsCollectionEnabled(false);
                    }
                    Timber.d("isTrackingEnabled=" + isTrackingEnabled);
                }
            }
        } else {
            return super.onPreferenceTreeClick(preference);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key, so onCreate's saved-state branch restores it on recreation.
        outState.putBoolean(CRASHREPORTING_ENABLED_KEY, trackingEnabled);
    }
}
