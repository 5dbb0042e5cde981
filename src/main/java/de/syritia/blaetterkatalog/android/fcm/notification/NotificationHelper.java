/*
 * Turns push message data into a system notification. A PushEvent arrives either from the Otto
 * bus, to which the constructor subscribes this object, or from a direct call. onMessageReceived
 * checks the data, buildNotification assembles the notification and downloads an optional picture,
 * and the NotificationManager posts it. On Android O and later the constructor creates a
 * notification channel whose id is the app's package name, the same id the builder uses, so the
 * constructor must run before any notification is built.
 */
package de.syritia.blaetterkatalog.android.fcm.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.fcm.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import timber.log.Timber;

public class NotificationHelper {
    private final NotificationManager notificationManager;
    private final Context context;

    public NotificationHelper(Context context, Bus bus) {
        this.context = context;

        // Registration lets bus posts of PushEvent reach the @Subscribe method; with a null bus
        // the helper still works through direct calls.
        if (bus != null) bus.register(this);
        else Timber.e("Can't register '%s' to receive GCM-Messages. Bus is null.", NotificationHelper.class.getSimpleName());

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getAppPackageName();
            CharSequence name = context.getString(R.string.default_notification_channel_name);
            // On O and later the channel's low importance governs sound and interruption, and the
            // builder's priority below is ignored there.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private int getSmallIconId() {

        int iconId;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconId = this.context.getResources().getIdentifier("gcm_icon_small", "drawable", getAppPackageName());
        }
        else {
            iconId = this.context.getResources().getIdentifier("ic_launcher", "mipmap", getAppPackageName());
        }

        // getIdentifier returns 0 when the resource does not exist in the app package, so the
        // module's bundled icon is the fallback.
        if(iconId == 0) {
            iconId = R.drawable.ic_gcm_default_icon_small;
        }

        return iconId;
    }

    protected Notification buildNotification(String pushId, String message, String titel, Map<String, String> data) {

        Notification notification = null;

        if (this.context != null) {

            // The channel id must match the one created in the constructor, or the notification is
            // not shown on O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, getAppPackageName());
            String picture = data.get("picture");
            Bitmap bitmap = null;

            // A picture URL is optional. An empty or missing one skips the download, and a failed
            // download leaves bitmap null, so the plain layout is used.
            if (StringUtils.isNotEmpty(picture)) {
                bitmap = downloadBitmap(picture);
            }

            builder.setCategory("msg");
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setContentText((CharSequence) message);
            builder.setContentTitle((CharSequence) titel);
            builder.setAutoCancel(true);
            builder.setSmallIcon(getSmallIconId());

            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
                // Clearing the large icon in the expanded view keeps the picture from appearing
                // twice.
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon((Bitmap) null));
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(this.context.getResources().getColor(R.color.colorPrimary));
            }

            // These extras reach BootstrapActivity when the notification is tapped; newsfeedId and
            // picture are added only when present.
            Bundle bundle = new Bundle();
            bundle.putString("push_id", pushId);
            bundle.putString("fcm_title", titel);
            bundle.putString("fcm_message", message);
            bundle.putString("pushType", data.get("pushType"));
            bundle.putString("gotoType", data.get("gotoType"));

            if (data.get("newsfeedId") != null) {
                bundle.putString("newsfeedId", data.get("newsfeedId"));
            }

            if (picture != null) {
                bundle.putString("picture", picture);
            }

            Intent intent = new Intent(this.context, BootstrapActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap
            // delivers this notification's extras rather than older ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);

            notification = builder.build();

        } else {
            Timber.e("Can't setup notification. Context is null.");
        }

        return notification;
    }

    @Subscribe
    public void onMessageReceived(PushEvent evt) {

        if (evt != null) {
            // Expects the keys push_id, body and title. Only body is required, and a missing title
            // falls back to the app name.
            String pushId = evt.getData().get("push_id");
            String message = evt.getData().get("body");
            String title = evt.getData().get("title");

            if (message != null) {

                if (title == null) {
                    title = this.context.getString(R.string.app_name);
                }

                Notification notification = buildNotification(pushId, message, title, evt.getData());

                if (notification != null) {
                    // Because the id is fixed, each new push replaces the notification currently
                    // shown instead of adding another.
                    this.notificationManager.notify(42, notification);
                } else {
                    Timber.e("Can't publish notification. Notification object could not be built.");
                }
            } else {
                Timber.e("Can't publish notification: Event-Data has errors.");
            }
        } else {
            Timber.e("Can't publish notification: event not set.");
        }
    }

    /**
     * Fetches and decodes the image synchronously, blocking the calling thread. Returns null on an
     * I/O error or when the stream cannot be decoded as an image.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            final URL aURL = new URL(url);
            // Tags this thread's socket traffic so the download is attributed in network
            // statistics.
            android.net.TrafficStats.setThreadStatsTag(1);
            final HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            final InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (IOException e) {
            Timber.e(e, "unable to load bitmap from url %s", url);
        }
        return bitmap;
    }

    /**
     * Serves both as the channel id and as the package for resource lookups.
     */
    private String getAppPackageName() {
        return this.context.getApplicationContext().getPackageName();
    }
}
