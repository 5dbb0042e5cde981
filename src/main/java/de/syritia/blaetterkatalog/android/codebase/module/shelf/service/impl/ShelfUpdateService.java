/*
 * Runs shelf updates as a foreground IntentService. Callers build an intent with
 * createUpdateIntent, and the service shows an ongoing notification in onCreate. onHandleIntent
 * then rebuilds a ShelfPredicate from the extras and hands it to DefaultShelfService.updateShelf2.
 * The extra keys written by createUpdateIntent and read by onHandleIntent must stay identical. On
 * Android O and later the notification goes through its own channel before the service enters the
 * foreground.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShelfUpdateService extends DaggerIntentService {
  /**
   * Performs the actual update, so it must be set before onHandleIntent runs.
   */
  DefaultShelfService updater;
  /**
   * Read in onCreate for the notification texts, so it must be set by the time super.onCreate
   * returns.
   */
  Localizer resources;

  
  public ShelfUpdateService() {
    super(ShelfUpdateService.class.getName());
  }

  /**
   * Creates a channel whose id is the package name, the same id the builder in onCreate was given,
   * so the notification lands in this channel. If the notification service is unavailable, the
   * method returns without starting the foreground.
   */
  private void startForegroundWithChannel(NotificationCompat.Builder builder) {
    String channelId = getApplication().getPackageName();
    String channelName = "Shelf Update Service";
    NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
    chan.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.createNotificationChannel(chan);
    }
    else {
      return;
    }

    builder.setPriority(1);
    builder.setCategory(Notification.CATEGORY_SERVICE);
    Notification notification = builder.build();

    startForeground(2, notification);
  }

  @Override
  public void onCreate() {
    // super.onCreate runs the DaggerIntentService setup before resources is read below.
    super.onCreate();
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, this.getApplication().getPackageName());
    builder.setCategory(Notification.CATEGORY_MESSAGE);
    builder.setVisibility(0xFFFFFFFF);
    // The translated title's %s placeholder is replaced with the app label from getAppLabel.
    builder.setContentTitle((CharSequence) resources.getTranslator()
        .translate(R.string.notification_shelf_reload_content_title)
        .replace("%s", getAppLabel(this)));
    builder.setContentText((CharSequence) resources.getTranslator()
        .translate(R.string.notification_shelf_reload_content_text));
    builder.setOngoing(true);
    builder.setSmallIcon(getNotificationIcon());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundWithChannel(builder);
    } else {
      Notification notification = builder.build();
      startForeground(1, notification);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Timber.i("ShelfUpdateService: handling intent.");
    ShelfPredicate params = new ShelfPredicate();
    // Each string extra is null when absent; the keys match those set in createUpdateIntent.
    params.setCountry(intent.getStringExtra("country"));
    params.setShelfTypes(intent.getStringArrayListExtra("shelfType"));
    params.setTargetGroup(intent.getStringExtra("targetGroup"));
    params.setArchiveYear(intent.getStringExtra("archiveYear"));
    params.setArchiveMonth(intent.getStringExtra("archiveMonth"));
    // The autoDownload flag travels under the key updatePrices and defaults to false.
    boolean autoDownload = intent.getBooleanExtra("updatePrices", false);

    runShelfUpdate(params, autoDownload);
  }

  /**
   * Uses the label resource when one is set (labelRes not 0), otherwise the non-localized label
   * text.
   */
  public static String getAppLabel(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    int stringId = applicationInfo.labelRes;
    return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
  }

  private void runShelfUpdate(ShelfPredicate params, boolean autoDownload) {
    updater.updateShelf2(params, autoDownload);
  }

  public static Intent createUpdateIntent(
      Context context,
      String country,
      String targetGroup,
      String archiveYear,
      String archiveMonth,
      List<String> shelfTypes,
      boolean autoDownload) {
    Intent intent = new Intent(context, ShelfUpdateService.class);
    intent.putExtra("country", country);
    intent.putExtra("targetGroup", targetGroup);
    intent.putExtra("archiveYear", archiveYear);
    intent.putExtra("archiveMonth", archiveMonth);
    // A null list is replaced by an empty one, so the reader always gets a list for shelfType.
    // Copying into an ArrayList gives the extra a list type that getStringArrayListExtra reads
    // back.
    if (shelfTypes != null) {
      intent.putExtra("shelfType", new ArrayList<>(shelfTypes));
    } else {
      intent.putExtra("shelfType", new ArrayList<String>());
    }
    intent.putExtra("updatePrices", autoDownload);
    return intent;
  }

  /**
   * On Lollipop and later it looks up the drawable gcm_icon_small, before that the mipmap
   * ic_launcher. getIdentifier returns 0 when the resource is absent, and then the module's own
   * default icon is used.
   */
  private int getNotificationIcon() {
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    int icon =
        useWhiteIcon
            ? getResources().getIdentifier("gcm_icon_small", "drawable", this.getApplication().getPackageName())
            : getResources().getIdentifier("ic_launcher", "mipmap", this.getApplication().getPackageName());
    if (icon != 0) {
      return icon;
    } else {
      return R.drawable.ic_gcm_default_icon_small;
    }
  }

  /**
   * Dagger subcomponent through which the service receives its injected members; the empty builder
   * only fixes the injected type.
   */
  public interface ShelfUpdateServiceSubcomponent extends
                                                    AndroidInjector<ShelfUpdateService> {
    public abstract class SubcomponentBuilder extends AndroidInjector.Builder<ShelfUpdateService> {

    }
  }
}
