/*
 * Logs one analytics event to Firebase Analytics, under the name of its AnalyticsEvent constant
 * and with parameters gathered before sending. A caller creates a tracker for a context and an
 * event, adds string or int parameters, then calls trackEventIfEnabled, which checks two settings
 * first, or trackEvent, which always logs. The parameter Bundle is kept after logging, so a second
 * call sends the same parameters again.
 */
package de.syritia.blaetterkatalog.android.codebase.app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>Creates and send an AnalyticsEvent for a selected Analytics-Provider.</p>
 *
  */
public class AnalyticsTracker {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

    private final Context context;
    private final AnalyticsEvent event;

    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * Adding a key that is already present replaces its earlier value, because Bundle keeps one
     * value per key.
     */
    private Bundle params;

    public AnalyticsTracker(Context context, AnalyticsEvent event) {
        this.context = context;
        this.event = event;
        this.params = new Bundle();

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Checks whether tracking is enabled in general and by the user.
     */
    private boolean isTrackingEnabled(Settings settings) {

        // Tracking needs both values to equal "true", ignoring case; a missing value falls back to
        // "false", and a null settings object also yields false.
        return settings != null &&
                /* check general setting etc "tracking.enabled=true" */
                settings.getProperty("tracking.enabled", "false").equalsIgnoreCase("true") &&
                /* is tracking enabled by user for this identifier? */
                settings.getString(context.getString(R.string.tracking_settings_identifier), "false").equalsIgnoreCase("true");
    }

    public void addStringParam(String key, String value) {
        this.params.putString(key, value);
    }

    public void addIntParam(String key, int value) {
        this.params.putInt(key, value);
    }

    /**
     * Logs nothing if isTrackingEnabled is false, so the call is a silent no-op when tracking is
     * off.
     */
    public void trackEventIfEnabled(Settings settings) {

        /* only track event if it is enabled. */
        if (isTrackingEnabled(settings)) {

            Timber.i("Track Event: %s", this.event.name());
            firebaseAnalytics.logEvent(this.event.name(), this.params);

        }
    }

    /**
     * Skips both settings checks.
     */
    public void trackEvent() {
        Timber.i("Track Event: %s", this.event.name());
        firebaseAnalytics.logEvent(this.event.name(), this.params);
    }


}
