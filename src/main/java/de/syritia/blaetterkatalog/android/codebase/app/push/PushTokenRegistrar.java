/*
 * Keeps the device's push token registered with a configured server by sending it as query
 * parameters on a GET request. requestToken and unregister read the stored token and hand the
 * network call to a new thread, while registerToken does the work on the calling thread. The
 * settings hold the shared state: the current token, and the token last confirmed by the server.
 * isRegistered compares the two, so a token is sent again only when it has changed or force is
 * set. unregister clears the confirmed token first, so a later register sends the token again.
 */
package de.syritia.blaetterkatalog.android.codebase.app.push;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Registers the device's FCM token with the app's push server ("gcm.server.url"), together with
 * the app id, the udid and the current catalog language and target group, and unregisters it.
 * The token is kept in the settings under "fcm.token"; the token last registered under
 * "fcm.token.registered".
 */
public class PushTokenRegistrar {

    public static final String TOKEN_KEY = "fcm.token";
    public static final String REGISTERED_TOKEN_KEY = "fcm.token.registered";
    public static final String SERVER_URL_KEY = "gcm.server.url";

    private final Context context;
    private final Settings settings;
    private final Localizer localizer;

    public PushTokenRegistrar(Context context, Settings settings, Localizer localizer) {
        // The application context lets the registrar outlive the screen that created it; only the
        // package name is read from it.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.localizer = localizer;
    }

    /**
     * True if a push server is configured, so that a token can be registered.
     */
    public boolean isPushAvailable() {
        String url = settings.getString(SERVER_URL_KEY, null);
        return url != null && !url.isEmpty();
    }

    /**
     * True if the stored token is the one last registered with the push server.
     */
    public boolean isRegistered() {
        String token = settings.getStringOrNull(TOKEN_KEY);
        // A token counts as registered only if it matches the one stored after the last successful
        // send, so a rotated token reads as unregistered.
        return token != null && !token.isEmpty() && token.equals(settings.getStringOrNull(REGISTERED_TOKEN_KEY));
    }

    /**
     * Registers the stored token in the background, if it is not registered yet.
     */
    public void register() {
        requestToken(false, null);
    }

    /**
     * Registers the known token in the background. Without a stored token nothing is sent: the
     * token arrives later through the messaging service's onNewToken, which registers it.
     *
     * @param force    true to send the token even if it is registered already
     * @param activity the screen that asked for it, or null
     */
    public void requestToken(final boolean force, final Activity activity) {
        final String token = settings.getStringOrNull(TOKEN_KEY);
        if (token == null || token.isEmpty()) {
            Timber.i("No FCM token known yet; it is registered once it arrives.");
            return;
        }
        // Runs the blocking HTTP call on a plain thread; the boolean returned by registerToken is
        // dropped here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                registerToken(token, force, activity);
            }
        }).start();
    }

    /**
     * Stores the token and registers it with the push server, on the calling thread (callers run
     * it off the main thread).
     *
     * @param force    true to send the token even if it is registered already
     * @param activity the screen that asked for it, or null
     * @return true if the token is registered afterwards
     */
    public boolean registerToken(String token, boolean force, Activity activity) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        // Stores a newly delivered token before isRegistered is checked, so the comparison sees
        // it. With A stored and A registered, a new token B is stored, isRegistered turns false,
        // and B is sent.
        if (!token.equals(settings.getStringOrNull(TOKEN_KEY))) {
            settings.store(TOKEN_KEY, token, Settings.StorageType.SHARED_PREFS);
        }
        if (!force && isRegistered()) {
            return true;
        }
        // The confirmed token is written and committed only after the server answers with a
        // success code, so a failed send leaves it unset and the next call tries again.
        if (send(token, true)) {
            settings.store(REGISTERED_TOKEN_KEY, token, Settings.StorageType.SHARED_PREFS);
            settings.commit();
            return true;
        }
        return false;
    }

    /**
     * Forgets the registration and tells the push server in the background that the token is no
     * longer to receive pushes.
     */
    public void unregister() {
        final String token = settings.getStringOrNull(TOKEN_KEY);
        // The confirmed token is dropped even when nothing can be sent, so the token counts as
        // unregistered locally either way.
        settings.remove(REGISTERED_TOKEN_KEY, Settings.StorageType.SHARED_PREFS);
        if (token == null || token.isEmpty() || !isPushAvailable()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(token, false);
            }
        }).start();
    }

    private boolean send(String token, boolean active) {
        String serverUrl = settings.getString(SERVER_URL_KEY, null);
        if (serverUrl == null || serverUrl.isEmpty()) {
            Timber.w("No push server configured ('%s').", SERVER_URL_KEY);
            return false;
        }
        // Adds the app's package name, the token, the device udid and active as 1 or 0 to whatever
        // query the configured URL already has.
        Uri.Builder uri = Uri.parse(serverUrl).buildUpon()
                .appendQueryParameter("appId", context.getPackageName())
                .appendQueryParameter("fcmRegistrationToken", token)
                .appendQueryParameter("udid", settings.getUdid())
                .appendQueryParameter("active", active ? "1" : "0");
        // Language and target group are optional; without a localizer, or when a value is empty,
        // that parameter is left out.
        if (localizer != null) {
            appendIfSet(uri, "language", localizer.getCatalogLanguageCode());
            appendIfSet(uri, "targetgroup", localizer.getTargetGroupIdentifier());
        }
        Request request = new Request.Builder().url(uri.build().toString()).build();
        Response response = null;
        try {
            // execute blocks the calling thread, which is why the public entry points move this
            // call onto a new thread; any 2xx code counts as success.
            response = HttpClientHolder.INSTANCE.getClient("push").newCall(request).execute();
            if (!response.isSuccessful()) {
                Timber.w("Push server answered %d for the token.", response.code());
                return false;
            }
            Timber.i("FCM token %s at the push server.", active ? "registered" : "unregistered");
            return true;
        } catch (IOException e) {
            Timber.w(e, "Can't reach the push server.");
            return false;
        } finally {
            // Closing the response frees its connection; response stays null when execute throws.
            if (response != null) {
                response.close();
            }
        }
    }

    private static void appendIfSet(Uri.Builder uri, String name, String value) {
        if (value != null && !value.isEmpty()) {
            uri.appendQueryParameter(name, value);
        }
    }
}
