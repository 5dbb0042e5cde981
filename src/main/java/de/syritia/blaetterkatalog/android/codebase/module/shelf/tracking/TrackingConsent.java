package de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Prepares and shows the tracking consent dialog.
 */
public final class TrackingConsent {
    private final ShelfActivity shelfActivity;
    private final Settings appSettings;
    private final Localizer localizer;

    static {
        new Companion();
    }

    /**
     * @param shelfActivity activity instance of {@link ShelfActivity}
     * @param appSettings   app settings of {@link Settings}
     * @param localizer     provides the dialog texts
     */
    public TrackingConsent(ShelfActivity shelfActivity, Settings appSettings, Localizer localizer) {
        this.shelfActivity = shelfActivity;
        this.appSettings = appSettings;
        this.localizer = localizer;
    }

    /**
     * Shows the consent dialog when it was not yet shown for the current app version
     * and tracking or crashlytics is not enabled.
     */
    public final void showConsentDialogIfNeeded() {
        String trackingConsentAppVersion = appSettings.getString("TRACKING_CONSENT_APP_VERSION", "");
        boolean isTrackingSet = "true".equalsIgnoreCase(
                appSettings.getString(shelfActivity.getString(R.string.tracking_settings_identifier), "false"));
        boolean isCrashlyticsSet = "true".equalsIgnoreCase(
                appSettings.getString(shelfActivity.getString(R.string.crashlytics_settings_identifier), "false"));
        if (trackingConsentAppVersion.isEmpty()) {
            if (!isTrackingSet || !isCrashlyticsSet) {
                showConsentDialog();
            }
        } else {
            if (!isVersionCurrent(trackingConsentAppVersion)) {
                if (!isTrackingSet || !isCrashlyticsSet) {
                    showConsentDialog();
                }
            }
        }
    }

    /**
     * Shows the dialog on the users screen.
     */
    private void showConsentDialog() {
        // The work is posted to the UI thread because the dialog is built and shown there.
        shelfActivity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(shelfActivity);
            String versionName;
            try {
                versionName = shelfActivity.getPackageManager()
                        .getPackageInfo(shelfActivity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                throw sneakyThrow(e);
            }
            // "-SNAPSHOT" is stripped so that "3.2.0-SNAPSHOT" is stored as "3.2.0". This must
            // match isVersionCurrent, otherwise the stored and current versions never match and
            // the dialog returns on every check.
            String consentVersion = versionName.replace("-SNAPSHOT", "");
            builder.setTitle(localizer.getTranslator().translate("tracking_dialog_consent_title"));
            builder.setMessage(localizer.getTranslator().translate("tracking_dialog_consent_message"));
            builder.setPositiveButton(HtmlCompat.fromHtml(
                    "<b>" + localizer.getTranslator().translate("tracking_dialog_consent_activate_all") + "</b>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY), (dialog, which) -> {
                        // Accepting turns on both kinds of collection before the version is
                        // stored.
                        enableCrashlytics();
                        enableAnalytics();
                        dialog.dismiss();
                        saveConsentVersion(consentVersion);
                    });
            // Declining stores the version too, so the dialog stays away until the app version
            // changes, with tracking and crashlytics left as they were.
            builder.setNegativeButton(localizer.getTranslator().translate("tracking_dialog_consent_cancel"), (dialog, which) -> {
                dialog.dismiss();
                saveConsentVersion(consentVersion);
            });
            builder.create().show();
        });
    }

    /**
     * Enables firebase analytics by changing the shared preferences
     */
    private void enableAnalytics() {
        // The flag is written before collection is enabled. apply() writes to disk in the
        // background.
        SharedPreferences sp = shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(shelfActivity.getString(R.string.tracking_settings_identifier), true);
        editor.apply();
        FirebaseAnalytics.getInstance(shelfActivity).setAnalyticsCollectionEnabled(true);
    }

    /**
     * Checks if the last shown dialog was shown for this version.
     *
     * @param trackingConsentAppVersion app version for which the dialog was shown
     * @return true if the trackingConsentAppVersion parameter is the current app version
     */
    private boolean isVersionCurrent(String trackingConsentAppVersion) {
        String versionName;
        try {
            versionName = shelfActivity.getPackageManager()
                    .getPackageInfo(shelfActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        // This compares against the version with the suffix stripped, the same way
        // showConsentDialog does.
        return trackingConsentAppVersion.equals(versionName.replace("-SNAPSHOT", ""));
    }

    /**
     * Save that this app versions dialog was shown.
     *
     * @param consentVersion version which the dialog was shown for
     */
    private void saveConsentVersion(String consentVersion) {
        SharedPreferences sp = shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TRACKING_CONSENT_APP_VERSION", consentVersion);
        editor.apply();
    }

    /**
     * Enables firebase crashlytics by changing the shared preferences
     */
    private void enableCrashlytics() {
        SharedPreferences sp = shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(shelfActivity.getString(R.string.crashlytics_settings_identifier), true);
        editor.apply();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * Rethrows the given checked exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
