// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the real library
// uploads crash reports to Google's servers and needs a google-services project configuration,
// which nothing here has. This plain stand-in records the collection flag the app sets, so that
// the app and its tests can run and inspect it. Only the members the app calls, plus a read-back
// accessor for the recorded flag.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    // Collection is on unless the app turns it off, as with Crashlytics' default.
    private boolean crashlyticsCollectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        // The flag is kept only in memory for the process, whereas Crashlytics stores this setting
        // so that it holds across app launches.
        crashlyticsCollectionEnabled = enabled;
    }

    /** Stand-in accessor: the collection flag last set by the app. */
    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return crashlyticsCollectionEnabled;
    }
}
