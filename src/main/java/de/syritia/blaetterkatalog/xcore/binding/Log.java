package de.syritia.blaetterkatalog.xcore.binding;

import k.a.a_2;

/**
 * Each level writes to both the a_2 logger and the Android system log under the same tag; debug is
 * the only level that writes nothing.
 */
public class Log {

    public static void debug(String tag, String str) {
        // debug output is disabled
    }

    public static void info(String tag, String message) {
        a_2.a(tag).d(message);
        android.util.Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        a_2.a(tag).f(message);
        android.util.Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        a_2.a(tag).b(message);
        android.util.Log.e(tag, message);
    }

    public static void implement(String tag, String message) {
        a_2.a(tag).e(message);
        android.util.Log.i(tag, message);
    }

    public static void gl(String message) {
        a_2.d(message);
        android.util.Log.i("gl", message);
    }
}
