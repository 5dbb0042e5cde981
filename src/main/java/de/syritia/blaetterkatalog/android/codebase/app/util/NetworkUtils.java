/*
 * Every check goes through activeNetwork, which returns null for a null context or a null service.
 * Every public method therefore answers false instead of throwing when connectivity cannot be
 * read.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state of the device, read from the ConnectivityManager's active network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True if there is an active network and it is connected. A null context counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isConnected excludes a network that is still connecting, so that state counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Same as {@link #isNetworkAvailable(Context)}.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Same as {@link #isNetworkAvailable(Context)}.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True if the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile or other non-Wi-Fi network gives false here, even though
        // isNetworkAvailable is true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
