/*
 * Tracks the most recently active activity through lifecycle callbacks registered at startup. It
 * holds the activity only weakly, so that activity can still be garbage collected. The created,
 * started and resumed callbacks overwrite the shared reference, and destroy clears it only for the
 * activity it points to.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Application that keeps track of the activity currently in front, for code that holds only the
 * application but needs an activity (dialogs, toasts, starting activities).
 */
public class BaseApplication extends Application {

    /**
     * Starts empty, so getCurrentActivity returns null until the first activity is created.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
    }

    /**
     * The activity that was created, started or resumed last and is not destroyed yet, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private final class CurrentActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        /**
         * Pausing or stopping keeps the reference, so a stopped activity is still returned until
         * another one takes its place or it is destroyed.
         */
        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Comparing first keeps a newer activity: if A starts B and A is destroyed later, the
            // reference still points to B.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
