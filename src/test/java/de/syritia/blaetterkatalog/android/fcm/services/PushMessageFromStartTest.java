/*
 * Launches the app on mobile data, skips the wizard, and delivers a push to FcmListenerService
 * through startService, as Firebase would. Settling lets the service post notification 42. Sending
 * its content intent opens the app anew: the old shelf must be destroyed, a FeedDetailActivity
 * must show the named article's text, and the server must receive /push/read with the push's id.
 * The same intent is then reused with a new push id and an Atom entry's id, so only those two
 * extras differ in the second round.
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import start.AppStart;

/**
 * With the app started, a push naming a news article arrives: the app posts a notification, and tapping it opens
 * the app anew (the earlier screens closed) on that article (through the shelf's news feed) and reports the push as
 * read to the server; so does a push naming an article of the Atom feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageFromStartTest {

    @Test
    public void pushNotificationOpensTheNamedNewsArticle() throws Exception {
        try (CatalogServer server = CatalogServer.startDefault()) {
            Application app = RuntimeEnvironment.getApplication();
            AppStart.onMobileData();
            Activity current = AppStart.tap(AppStart.launch(), "Skip");

            // Firebase hands the push to the app's messaging service, its data payload in the extras
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, FcmListenerService.class);
            push.putExtra("push_id", "p-7");
            push.putExtra("title", "Showroom");
            push.putExtra("body", "Our new showroom is open.");
            push.putExtra("pushType", "GOTO_PUSH");
            push.putExtra("gotoType", "CUSTOM_FIELD");
            push.putExtra("newsfeedId", "news-showroom");
            app.startService(push);
            // settle returns the activity that is current afterwards, and the test always
            // continues with that returned instance.
            current = AppStart.settle(current);

            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(42);
            assertNotNull(notification);
            assertEquals("Showroom", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Our new showroom is open.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // The shelf is kept before the notification is tapped, so its destruction can be
            // checked once the app has been opened anew.
            Activity shelf = current;
            notification.contentIntent.send();
            current = AppStart.settle(current);

            assertTrue(shelf.isDestroyed());
            assertEquals(FeedDetailActivity.class, current.getClass());
            assertNotNull(AppStart.find(current.getWindow().getDecorView(),
                    "Our new showroom shows the whole spring range on two floors."));
            // The read report is awaited for up to 5000 ms, and its push_id query parameter must
            // be the first push's p-7.
            assertEquals("p-7", server.awaitRequest("/push/read", 5000).queryParam("push_id"));

            // a push naming the fair's first day, an Atom entry, by its id
            push.putExtra("push_id", "p-8").putExtra("newsfeedId", "urn:example:fair:day-1");
            app.startService(push);
            current = AppStart.settle(current);
            // The second push's notification is read again under id 42, the same id the first one
            // used.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42).contentIntent.send();
            current = AppStart.settle(current);

            assertEquals(FeedDetailActivity.class, current.getClass());
            assertNotNull(AppStart.find(current.getWindow().getDecorView(), "Many visitors came to our stand on the first day."));
        }
    }
}
