/*
 * Decides whether the device has a usable connection: isOnline needs an active network that is
 * connected and of an accepted type. Wi-Fi counts unless its reported link speed is below one, and
 * mobile counts only for the listed subtypes. Every other network type is refused.
 */
package de.syritia.blaetterkatalog.android.cfl.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkChecker {

    private static boolean isNetworkTypeAllowed(int networkType, int subType, Context context) {
        boolean networkAllowed = false;

        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                networkAllowed = !isWifiSlow(context);
                break;

            case ConnectivityManager.TYPE_MOBILE:
                // A mobile subtype not listed here, such as NETWORK_TYPE_EDGE, matches no case and
                // leaves the result false.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkAllowed = true;
                        break;
                }
        }

        return networkAllowed;
    }

    // A connected Wi-Fi is slow when its link speed is below 1 Mbps.
    private static boolean isWifiSlow(Context context) {
        Integer linkSpeed;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info counts as not slow, so that Wi-Fi is
        // still allowed.
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (wifiInfo != null) {
            linkSpeed = wifiInfo.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
        } else {
            return false;
        }
        // getLinkSpeed reports Mbps, so only a reported speed of 0 or less counts as slow; 1 Mbps
        // and up passes.
        return linkSpeed < 1;
    }

    private static boolean isOnAllowedNetwork(Context context) {
        boolean activeNetworkFound = false;
        // Queries the active network a second time rather than reusing the one isOnline fetched.
        NetworkInfo networkInfo = findActiveNetworkInfo(context);

        if (null != networkInfo) {
            if (networkInfo.isConnected()) {
                // See if the network type is enabled
                activeNetworkFound = isNetworkTypeAllowed(networkInfo.getType(),
                        networkInfo.getSubtype(), context);
            }
        }

        return activeNetworkFound;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;

        if (null != networkInfo) {
            // isOnline itself only checks for a non-null active network and leaves the connection
            // state and type checks to isOnAllowedNetwork.
            if (isOnAllowedNetwork(context)) {
                connected = true;
            }
        }

        return connected;
    }

    private static NetworkInfo findActiveNetworkInfo(Context context) {
        // Reached only through isOnline after it obtained a non-null active network, so a
        // connectivity manager was present there.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }
}
