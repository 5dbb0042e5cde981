// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the real library sends
// events to Google's servers and needs a google-services project configuration, which nothing here
// has. This plain stand-in records what the app tells it (the collection flag and every logged
// event) so that the app and its tests can run and inspect it. Only the members the app calls, plus
// read-back accessors for the recorded state.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        private final String name;
        private final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }
    }

    // One instance per application, as Firebase keeps one per process.
    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<LoggedEvent> loggedEvents = new ArrayList<>();
    // Collection is on unless the app turns it off, as with Firebase's default.
    private boolean analyticsCollectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Context key = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            FirebaseAnalytics instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new FirebaseAnalytics();
                INSTANCES.put(key, instance);
            }
            return instance;
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        synchronized (this) {
            analyticsCollectionEnabled = enabled;
        }
    }

    /** Records the event with a copy of its parameters, whatever the collection flag says. */
    public void logEvent(String name, Bundle params) {
        synchronized (this) {
            // Neither the event name nor the parameters are checked here, whereas Firebase
            // Analytics discards events whose names break its naming rules and sends nothing while
            // collection is off.
            loggedEvents.add(new LoggedEvent(name, params != null ? new Bundle(params) : null));
        }
    }

    /** Stand-in accessor: the collection flag last set by the app. */
    public synchronized boolean isAnalyticsCollectionEnabled() {
        return analyticsCollectionEnabled;
    }

    /** Stand-in accessor: every event logged so far, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }
}
