/*
 * Fills FcmListenerService's package-private fields from four providers. injectMembers asks each
 * provider once, in the order helper, settings, localizer, bus, and assigns the results through
 * static setters that can also be called one by one. pushRegistrar is not among them; the service
 * builds it itself after injection.
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

import javax.inject.Provider;

public final class FcmListenerService_MembersInjector implements MembersInjector<FcmListenerService> {
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Localizer> localizerProvider;
  private final Provider<Bus> busProvider;

  public FcmListenerService_MembersInjector(Provider<NotificationHelper> notificationHelperProvider,
      Provider<Settings> settingsProvider, Provider<Localizer> localizerProvider,
      Provider<Bus> busProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
    this.settingsProvider = settingsProvider;
    this.localizerProvider = localizerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(FcmListenerService instance) {
    // No values are checked here; the service itself logs a null bus in onCreate.
    injectNotificationHelper(instance, notificationHelperProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * This is plain field assignment and relies on the service and this class sharing a package.
   */
  public static void injectNotificationHelper(FcmListenerService instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectSettings(FcmListenerService instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectLocalizer(FcmListenerService instance, Localizer localizer) {
    instance.localizer = localizer;
  }

  public static void injectBus(FcmListenerService instance, Bus bus) {
    instance.bus = bus;
  }
}
