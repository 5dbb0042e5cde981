/*
 * Lets the injector obtain a NotificationHelper. get() fetches a Context and a Bus from the two
 * providers on every call and routes them through the static method, which wraps
 * NotificationModule's method.
 */
package de.syritia.blaetterkatalog.android.fcm.di;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

import javax.inject.Provider;

public final class NotificationModule_ProvideNotificationHelperFactory implements Factory<NotificationHelper> {
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;

  public NotificationModule_ProvideNotificationHelperFactory(Provider<Context> contextProvider,
      Provider<Bus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public NotificationHelper get() {
    return provideNotificationHelper(contextProvider.get(), busProvider.get());
  }

  public static NotificationHelper provideNotificationHelper(Context context, Bus bus) {
    // checkNotNull throws with this message if the module returns null, so get() never hands out
    // null.
    return Preconditions.checkNotNull(NotificationModule.provideNotificationHelper(context, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
