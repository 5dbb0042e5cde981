/*
 * Builds FcmListenerService with Robolectric, injects its members by hand through the generated
 * members injector, and starts it with a MESSAGING_EVENT intent carrying a push's data as extras.
 * The notification posted under id 42 must carry the push's title and body. Its content intent
 * must name BootstrapActivity, carry the title and body as fcm_title and fcm_message, and carry
 * push_id and the routing extras unchanged. The same MainThreadBus goes to the notification helper
 * factory and the injector, so both use one bus.
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.fcm.di.NotificationModule_ProvideNotificationHelperFactory;

/** A push that Firebase delivers to the listener service becomes a notification that opens BootstrapActivity with the push's extras. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class FcmListenerServiceTest {

    @Test
    public void pushMessageBecomesNotificationOpeningBootstrapActivity() {
        final Context context = RuntimeEnvironment.getApplication();
        // the bus as AppModule.provideEventBus builds it, the settings on the localization directory
        // as AppModule.localizationDirectory gives it; the Localizer is not used on receipt
        final Bus bus = new MainThreadBus();
        // The localization directory sits under the application's files dir, and the settings
        // factory is given it.
        final File localizationDir = new File(context.getFilesDir(), "localization");

        // a MESSAGING_EVENT intent as Firebase delivers it, its data payload in the extras
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.setClass(context, FcmListenerService.class);
        push.putExtra("from", "4711");
        push.putExtra("push_id", "p-42");
        push.putExtra("title", "New catalog");
        push.putExtra("body", "The spring catalog is out.");
        push.putExtra("pushType", "newsfeed");
        push.putExtra("gotoType", "feed");
        push.putExtra("newsfeedId", "17");

        // The factory is made once, and its get method is passed to the injector as the settings
        // provider.
        SettingsManagerFactory settings = SettingsManagerFactory.create(() -> context, () -> localizationDir);
        // buildService only constructs the service around the intent; no lifecycle callback runs
        // until startCommand.
        ServiceController<FcmListenerService> controller = Robolectric.buildService(FcmListenerService.class, push);
        // Members are injected into the built instance before startCommand, so the helper, the
        // settings and the bus are in place when the push is handled; the third provider always
        // yields null.
        new FcmListenerService_MembersInjector(
                new NotificationModule_ProvideNotificationHelperFactory(() -> context, () -> bus),
                settings::get,
                () -> null,
                () -> bus).injectMembers(controller.get());
        // startCommand with flags 0 and start id 1 hands the MESSAGING_EVENT intent to the
        // service.
        controller.startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The NotificationManager shadow returns the notification last posted under id 42, or null
        // if none was posted.
        Notification notification = shadowOf(manager).getNotification(42);
        assertNotNull(notification);
        assertEquals("New catalog", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The spring catalog is out.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The PendingIntent shadow's saved intent is the Intent the notification would start when
        // tapped.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BootstrapActivity.class.getName(), opened.getComponent().getClassName());
        Bundle extras = opened.getExtras();
        assertEquals("p-42", extras.getString("push_id"));
        assertEquals("New catalog", extras.getString("fcm_title"));
        assertEquals("The spring catalog is out.", extras.getString("fcm_message"));
        assertEquals("newsfeed", extras.getString("pushType"));
        assertEquals("feed", extras.getString("gotoType"));
        assertEquals("17", extras.getString("newsfeedId"));
    }
}
