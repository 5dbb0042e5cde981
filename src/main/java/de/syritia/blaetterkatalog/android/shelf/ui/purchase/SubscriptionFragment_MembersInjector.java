/*
 * Dagger MembersInjector that fills SubscriptionFragment's four protected fields: purchaser,
 * localizer, event bus and settings, in that order. Each static inject method assigns one field
 * directly, which works because the fragment's fields are protected and in the same package. The
 * methods can also be called on their own. injectMembers fetches a value from every provider on
 * each call and passes it to the matching method.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;

import javax.inject.Provider;

public final class SubscriptionFragment_MembersInjector
    implements MembersInjector<SubscriptionFragment> {

  private final Provider<PurchaseContract> purchaserProvider;

  private final Provider<Localizer> localizerProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<Settings> settingsProvider;

  public SubscriptionFragment_MembersInjector(Provider<PurchaseContract> purchaserProvider,
      Provider<Localizer> localizerProvider, Provider<Bus> eventBusProvider,
      Provider<Settings> settingsProvider) {
    this.purchaserProvider = purchaserProvider;
    this.localizerProvider = localizerProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(SubscriptionFragment instance) {
    // Every injection asks the providers anew, so each fragment instance gets whatever its
    // providers currently return.
    injectPurchaser(instance, purchaserProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectPurchaser(SubscriptionFragment instance,
      PurchaseContract purchaser) {
    instance.purchaser = purchaser;
  }

  public static void injectLocalizer(SubscriptionFragment instance, Localizer localizer) {
    instance.localizer = localizer;
  }

  public static void injectEventBus(SubscriptionFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectSettings(SubscriptionFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
