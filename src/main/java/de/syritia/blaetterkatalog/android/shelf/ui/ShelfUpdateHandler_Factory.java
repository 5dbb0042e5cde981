package de.syritia.blaetterkatalog.android.shelf.ui;

import c.h.b.b_2;
import d.c.c_2;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.provider.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageLoader2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import h.a.a_2;

/**
 * Provider-based factory for ShelfUpdateHandler. Each new instance registers itself on the bus, so
 * every get() call adds another subscriber.
 */
public final class ShelfUpdateHandler_Factory implements c_2<ShelfUpdateHandler> {
  private final a_2<CatalogService> shelfUpdaterProvider;

  private final a_2<CoverImageLoader2> shelfDataProvider;

  private final a_2<b_2> busProvider;

  private final a_2<Localizer> localizationProvider;

  private final a_2<DebugAwareApplication> activityProvider;

  private final a_2<PurchaseContract> purchaseManagerProvider;

  /**
   * Stores the providers without resolving them until get().
   */
  public ShelfUpdateHandler_Factory(a_2<CatalogService> shelfUpdaterProvider,
      a_2<CoverImageLoader2> shelfDataProvider, a_2<b_2> busProvider,
      a_2<Localizer> localizationProvider, a_2<DebugAwareApplication> activityProvider,
      a_2<PurchaseContract> purchaseManagerProvider) {
    this.shelfUpdaterProvider = shelfUpdaterProvider;
    this.shelfDataProvider = shelfDataProvider;
    this.busProvider = busProvider;
    this.localizationProvider = localizationProvider;
    this.activityProvider = activityProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  /**
   * Static creation method that mirrors the constructor.
   */
  public static ShelfUpdateHandler_Factory create(
      a_2<CatalogService> shelfUpdaterProvider,
      a_2<CoverImageLoader2> shelfDataProvider,
      a_2<b_2> busProvider,
      a_2<Localizer> localizationProvider,
      a_2<DebugAwareApplication> activityProvider,
      a_2<PurchaseContract> purchaseManagerProvider) {
    return new ShelfUpdateHandler_Factory(
        shelfUpdaterProvider,
        shelfDataProvider,
        busProvider,
        localizationProvider,
        activityProvider,
        purchaseManagerProvider);
  }

  /**
   * Resolves each provider once and passes the values in the handler's constructor order.
   */
  public static ShelfUpdateHandler provideInstance(a_2<CatalogService> shelfUpdaterProvider,
      a_2<CoverImageLoader2> shelfDataProvider, a_2<b_2> busProvider,
      a_2<Localizer> localizationProvider, a_2<DebugAwareApplication> activityProvider,
      a_2<PurchaseContract> purchaseManagerProvider) {
    return new ShelfUpdateHandler(
        shelfUpdaterProvider.get(),
        shelfDataProvider.get(),
        busProvider.get(),
        localizationProvider.get(),
        activityProvider.get(),
        purchaseManagerProvider.get());
  }

  @Override
  public ShelfUpdateHandler get() {
    // Delegates to provideInstance, so every call builds a new handler.
    return provideInstance(
        shelfUpdaterProvider,
        shelfDataProvider,
        busProvider,
        localizationProvider,
        activityProvider,
        purchaseManagerProvider);
  }
}
