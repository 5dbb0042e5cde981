/*
 * Dagger-style factory that builds a new ShelfUpdateHandler on each get() call. It takes one value
 * from each of six providers and passes them to the constructor in its parameter order. create()
 * wraps the providers, and provideInstance() does the building. The handler registers itself on
 * the bus in its constructor, so every get() adds another bus subscriber. Each such subscriber
 * stays registered until its own release() is called.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import javax.inject.Provider;

public final class ShelfUpdateHandler_Factory implements Factory<ShelfUpdateHandler> {
  /**
   * The providers are kept unresolved and queried once for each handler built.
   */
  private final Provider<CatalogService> shelfUpdaterProvider;

  private final Provider<CoverImageRepository> shelfDataProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Localizer> localizationProvider;

  private final Provider<DebugAwareApplication> activityProvider;

  private final Provider<PurchaseContract> purchaseManagerProvider;

  public ShelfUpdateHandler_Factory(Provider<CatalogService> shelfUpdaterProvider,
      Provider<CoverImageRepository> shelfDataProvider, Provider<Bus> busProvider,
      Provider<Localizer> localizationProvider, Provider<DebugAwareApplication> activityProvider,
      Provider<PurchaseContract> purchaseManagerProvider) {
    this.shelfUpdaterProvider = shelfUpdaterProvider;
    this.shelfDataProvider = shelfDataProvider;
    this.busProvider = busProvider;
    this.localizationProvider = localizationProvider;
    this.activityProvider = activityProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  public static ShelfUpdateHandler_Factory create(
      Provider<CatalogService> shelfUpdaterProvider,
      Provider<CoverImageRepository> shelfDataProvider,
      Provider<Bus> busProvider,
      Provider<Localizer> localizationProvider,
      Provider<DebugAwareApplication> activityProvider,
      Provider<PurchaseContract> purchaseManagerProvider) {
    return new ShelfUpdateHandler_Factory(
        shelfUpdaterProvider,
        shelfDataProvider,
        busProvider,
        localizationProvider,
        activityProvider,
        purchaseManagerProvider);
  }

  public static ShelfUpdateHandler provideInstance(Provider<CatalogService> shelfUpdaterProvider,
      Provider<CoverImageRepository> shelfDataProvider, Provider<Bus> busProvider,
      Provider<Localizer> localizationProvider, Provider<DebugAwareApplication> activityProvider,
      Provider<PurchaseContract> purchaseManagerProvider) {
    // The order follows the constructor: updater, image repository, bus, localizer, application,
    // purchase contract. The bus provider's value is the bus the new handler registers itself on.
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
    // Nothing is cached: each call runs provideInstance and so constructs and registers a new
    // handler.
    return provideInstance(
        shelfUpdaterProvider,
        shelfDataProvider,
        busProvider,
        localizationProvider,
        activityProvider,
        purchaseManagerProvider);
  }
}
