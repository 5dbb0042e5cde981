/*
 * Builds the JSON object that is posted as feedback. email_address and feedback_message are added
 * only when not null, and bundle_id is always added. The five system keys get real values when
 * system info is on, and empty strings otherwise, so they are present either way. A JSONException
 * is logged and whatever was already added is returned.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FeedbackPayloadBuilder {

  public JSONObject buildPayload(Context context, String email,
      String message, String appId, String language, boolean systemInfoOn) {
    JSONObject payload = new JSONObject();
    try {
      // A null email means the field was missing, and the key is then left out entirely.
      if (email != null) {
        payload.put("email_address", email);
      }
      if (message != null) {
        payload.put("feedback_message", message);
      }
      // Uses the application context's package name as the bundle id.
      payload.put("bundle_id", context.getApplicationContext().getPackageName());
      if (systemInfoOn) {
        payload.put("app_language", language);
        NetworkInfo.State wifi = null;
        NetworkInfo.State cell = null;
        ConnectivityManager cm = null;

        // The instanceof test is also false for null, and then no network states are read.
        Object cmService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmService instanceof ConnectivityManager) {
          cm = (ConnectivityManager) cmService;
          // Each network type is checked for null before its state is read, since a device may
          // lack that type.
          if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            cell = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
          }
          if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
          }
        }

        // WiFi wins over mobile; otherwise fall back to the active network's type name
        if (wifi != null && (wifi == NetworkInfo.State.CONNECTED
            || wifi == NetworkInfo.State.CONNECTING)) {
          payload.put("current_network", "WiFi");
        } else if (cell != null
            && (cell == NetworkInfo.State.CONNECTED || cell == NetworkInfo.State.CONNECTING)) {
          payload.put("current_network", "Mobile");
        } else if (cm != null && cm.getActiveNetworkInfo() != null) {
          payload.put("current_network", cm.getActiveNetworkInfo().getTypeName());
        } else {
          payload.put("current_network", "Unknown");
        }

        try {
          // Reads versionName of this app's own package. If the package lookup fails, the key is
          // set to an empty string.
          payload.put("app_version",
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ex) {
          Timber.e(ex,
              "Unable to add version number to feedback data: '%s'", ex.getMessage());
          payload.put("app_version", "");
        }

        payload.put("app_id", appId);
        // Uses the build fingerprint string as the device description.
        payload.put("device_info", Build.FINGERPRINT);
      } else {
        // Fills the system keys with empty strings so that the payload has the same key set as
        // when the user opts in.
        payload.put("app_language", "");
        payload.put("current_network", "");
        payload.put("app_version", "");
        payload.put("app_id", "");
        payload.put("device_info", "");
      }
    } catch (JSONException e) {
      Timber.e(e, "Can't add feedback property JSON-Object");
    }
    return payload;
  }

}
