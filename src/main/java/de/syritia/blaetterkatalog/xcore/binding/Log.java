package de.syritia.blaetterkatalog.xcore.binding;

import timber.log.Timber;

/**
 * Each level writes to both the Timber logger and the Android system log under the same tag; debug is
 * the only level that writes nothing.
 */
public class Log {

    public static void debug(String tag, String str) {
        // debug output is disabled
    }

    public static void info(String tag, String message) {
        Timber.tag(tag).v(message);
        android.util.Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Timber.tag(tag).wtf(message);
        android.util.Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
        android.util.Log.e(tag, message);
    }

    public static void implement(String tag, String message) {
        Timber.tag(tag).w(message);
        android.util.Log.i(tag, message);
    }

    public static void gl(String message) {
        Timber.v(message);
        android.util.Log.i("gl", message);
    }
}
