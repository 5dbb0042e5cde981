/*
 * Receives Firebase Cloud Messaging callbacks for the app. onCreate injects the dependencies,
 * registers with the bus and then builds the token registrar. Each incoming message is logged,
 * wrapped with the stored token in a PushEvent and handed straight to NotificationHelper. A new
 * token is passed to the registrar only while a stored flag is unset or "false".
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Bus;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.push.PushTokenRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;
import de.syritia.blaetterkatalog.android.fcm.notification.PushEvent;

import java.util.Map;

import timber.log.Timber;

public class FcmListenerService extends FirebaseMessagingService {

    /**
     * These fields are package-private so that FcmListenerService_MembersInjector, in the same
     * package, can assign them.
     */
    NotificationHelper notificationHelper;
    Settings settings;
    Localizer localizer;
    Bus bus;

    PushTokenRegistrar pushRegistrar;

    public interface Builder extends AndroidInjector<FcmListenerService> {
        abstract class BaseBuilder extends AndroidInjector.Builder<FcmListenerService> {
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        // This only logs; messages without a body still go on to the helper, which rejects them.
        if (data.get("body") != null) {
            Timber.i("FCM Received. Incoming message %s", data.get("body"));
        } else {
            Timber.w("FCM received, but no 'message' was set.");
        }

        String token = settings.getStringOrNull("fcm.token");
        PushEvent evt = new PushEvent(this, token, data);
        // The helper is called directly rather than through a bus post, so delivery does not
        // depend on bus registration.
        this.notificationHelper.onMessageReceived(evt);
    }

    @Override
    public void onNewToken(String s) {
        // A missing setting defaults to "false", so the token is registered unless the setting
        // holds some other value.
        if (this.settings.getString("gcm_settings_identifier", "false").equals("false")) {
            this.pushRegistrar.registerToken(s, false, null);
        }
    }

    @Override public void onCreate() {
        // Injection must come first, because the bus registration and the registrar below read the
        // injected fields.
        AndroidInjection.inject(this);

        if (this.bus != null) this.bus.register(this);
        else Timber.e("Can't register '%s' to receive GCM-Messages. Bus is null.", NotificationHelper.class.getSimpleName());

        super.onCreate();
        // Built after injection because it needs settings and localizer; onNewToken() depends on it being
        // non-null.
        this.pushRegistrar = new PushTokenRegistrar(getApplication(), this.settings, this.localizer);
    }
}
