/*
 * Dagger Factory that builds a new ShelfPurchaseNavItem on each get(). It passes the application,
 * localizer and purchaser taken from its three providers, in that order. create wraps the
 * providers in a factory, while provideInstance does the construction statically and needs no
 * factory instance. get simply delegates to provideInstance with the stored providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;

import javax.inject.Provider;

public final class ShelfPurchaseNavItem_Factory implements Factory<ShelfPurchaseNavItem> {
  private final Provider<DebugAwareApplication> appProvider;

  private final Provider<Localizer> localizerProvider;

  private final Provider<PurchaseContract> purchaserProvider;

  public ShelfPurchaseNavItem_Factory(Provider<DebugAwareApplication> appProvider,
      Provider<Localizer> localizerProvider, Provider<PurchaseContract> purchaserProvider) {
    this.appProvider = appProvider;
    this.localizerProvider = localizerProvider;
    this.purchaserProvider = purchaserProvider;
  }

  @Override
  public ShelfPurchaseNavItem get() {
    return provideInstance(appProvider, localizerProvider, purchaserProvider);
  }

  public static ShelfPurchaseNavItem_Factory create(
      Provider<DebugAwareApplication> appProvider, Provider<Localizer> localizerProvider,
      Provider<PurchaseContract> purchaserProvider) {
    return new ShelfPurchaseNavItem_Factory(appProvider, localizerProvider, purchaserProvider);
  }

  public static ShelfPurchaseNavItem provideInstance(Provider<DebugAwareApplication> appProvider,
      Provider<Localizer> localizerProvider, Provider<PurchaseContract> purchaserProvider) {
    // Each call asks every provider again, so whether instances are shared between items depends
    // on how those providers are scoped.
    return new ShelfPurchaseNavItem(appProvider.get(), localizerProvider.get(),
        purchaserProvider.get());
  }
}
