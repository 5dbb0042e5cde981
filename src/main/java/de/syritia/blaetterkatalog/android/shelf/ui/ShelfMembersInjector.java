/*
 * Dagger-style members injector that fills the dependency fields of an existing ShelfPageFragment.
 * injectMembers asks each of twenty providers for one value and writes it straight into a
 * package-visible field, through a matching static inject method. The static methods can also be
 * called one at a time. The field each method writes is given by its body, not its name;
 * injectPreloadEnabled, for instance, sets useTabletLayout. Nothing is cached, so every
 * injectMembers call fetches new values from all providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import security.client.android.core.auth.session.service.SecurityService;
import com.squareup.otto.Bus;
import dagger.MembersInjector;
import javax.inject.Provider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader.AdReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

public final class ShelfMembersInjector implements MembersInjector<ShelfPageFragment> {

  /**
   * Providers are held unresolved and only queried inside injectMembers. A provider that builds a
   * new object therefore yields a new one on each injection.
   */
  private final Provider<ShelfFilter> filterControllerProvider;
  private final Provider<PurchaseContract> inAppPurchasorProvider;
  private final Provider<Boolean> useTabletLayoutProvider;
  private final Provider<Boolean> useSidePanelProvider;
  private final Provider<Boolean> autoRefreshProvider;
  private final Provider<CatalogService> shelfServiceProvider;
  private final Provider<CartHandler> cartHandlerProvider;
  private final Provider<SecurityService> securityServiceProvider;
  private final Provider<CoverImageRepository> imageRepositoryProvider;
  private final Provider<ShelfUpdateHandler> shelfReloadListenerProvider;
  private final Provider<ShelfElementOpener> elementInteractorProvider;
  private final Provider<AdReceiver> adModuleProvider;
  private final Provider<BackNavigation> backHandlerProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Bus> busProvider;
  private final Provider<Localizer> localizerProvider;
  private final Provider<Translator> translatorProvider;
  private final Provider<DownloadView> downloadRemoverProvider;
  private final Provider<DownloadPresenter> downloaderProvider;
  private final Provider<ShelfActivity> shelfActivityProvider;
  /**
   * Callers must pass the providers in exactly this order. Three of them share the type
   * Provider<Boolean>, so a swap among those would compile but set the wrong flag.
   */
  public ShelfMembersInjector(
      Provider<ShelfFilter> filterControllerProvider,
      Provider<PurchaseContract> inAppPurchasorProvider,
      Provider<Boolean> useTabletLayoutProvider,
      Provider<Boolean> useSidePanelProvider,
      Provider<Boolean> autoRefreshProvider,
      Provider<CatalogService> shelfServiceProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<SecurityService> securityServiceProvider,
      Provider<CoverImageRepository> imageRepositoryProvider,
      Provider<ShelfUpdateHandler> shelfReloadListenerProvider,
      Provider<ShelfElementOpener> elementInteractorProvider,
      Provider<AdReceiver> adModuleProvider,
      Provider<BackNavigation> backHandlerProvider,
      Provider<Settings> settingsProvider,
      Provider<Bus> busProvider,
      Provider<Localizer> localizerProvider,
      Provider<Translator> translatorProvider,
      Provider<DownloadView> downloadRemoverProvider,
      Provider<DownloadPresenter> downloaderProvider,
      Provider<ShelfActivity> shelfActivityProvider) {
    this.filterControllerProvider = filterControllerProvider;
    this.inAppPurchasorProvider = inAppPurchasorProvider;
    this.useTabletLayoutProvider = useTabletLayoutProvider;
    this.useSidePanelProvider = useSidePanelProvider;
    this.autoRefreshProvider = autoRefreshProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.cartHandlerProvider = cartHandlerProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.shelfReloadListenerProvider = shelfReloadListenerProvider;
    this.elementInteractorProvider = elementInteractorProvider;
    this.adModuleProvider = adModuleProvider;
    this.backHandlerProvider = backHandlerProvider;
    this.settingsProvider = settingsProvider;
    this.busProvider = busProvider;
    this.localizerProvider = localizerProvider;
    this.translatorProvider = translatorProvider;
    this.downloadRemoverProvider = downloadRemoverProvider;
    this.downloaderProvider = downloaderProvider;
    this.shelfActivityProvider = shelfActivityProvider;
  }

  @Override
  public void injectMembers(ShelfPageFragment instance) {
    // Each provider is read exactly once per call, in the order below. No assignment reads another
    // field, so the order only decides the order of the providers' get() calls.
    injectShelfFeature(instance, filterControllerProvider.get());
    injectInAppPurchasor(instance, inAppPurchasorProvider.get());
    // The three Boolean values here and on the next two lines are unboxed into boolean parameters.
    // A provider returning null would therefore throw a NullPointerException at this point.
    injectPreloadEnabled(instance, useTabletLayoutProvider.get());
    injectCacheEnabled(instance, useSidePanelProvider.get());
    injectReloadEnabled(instance, autoRefreshProvider.get());
    injectShelfService(instance, shelfServiceProvider.get());
    injectCartHandler(instance, cartHandlerProvider.get());
    injectSessionService(instance, securityServiceProvider.get());
    injectShelfDataSource(instance, imageRepositoryProvider.get());
    injectShelfUpdateHandler(instance, shelfReloadListenerProvider.get());
    injectElementInteractor(instance, elementInteractorProvider.get());
    injectAdModule(instance, adModuleProvider.get());
    injectBackNavigation(instance, backHandlerProvider.get());
    injectAppSettings(instance, settingsProvider.get());
    injectBus(instance, busProvider.get());
    injectLocalization(instance, localizerProvider.get());
    // The Translator goes into the translator field, which is separate from the localizer field
    // set on the line above.
    injectShelfNavigation(instance, translatorProvider.get());
    injectDownloadRemover(instance, downloadRemoverProvider.get());
    injectShelfPresenter(instance, downloaderProvider.get());
    injectActivity(instance, shelfActivityProvider.get());
  }

  /**
   * Writes filterController. Like every static injector here, it does a plain assignment with no
   * null check, so a null from a provider is stored as is.
   */
  public static void injectShelfFeature(ShelfPageFragment instance, ShelfFilter filterController) {
    instance.filterController = filterController;
  }

  public static void injectInAppPurchasor(ShelfPageFragment instance, PurchaseContract inAppPurchasor) {
    instance.inAppPurchasor = inAppPurchasor;
  }

  /**
   * Sets useTabletLayout. The primitive parameter type is what forces the unboxing in
   * injectMembers.
   */
  public static void injectPreloadEnabled(ShelfPageFragment instance, boolean useTabletLayout) {
    instance.useTabletLayout = useTabletLayout;
  }

  /**
   * Sets useSidePanel from the second Boolean provider.
   */
  public static void injectCacheEnabled(ShelfPageFragment instance, boolean useSidePanel) {
    instance.useSidePanel = useSidePanel;
  }

  /**
   * Sets autoRefresh from the third Boolean provider.
   */
  public static void injectReloadEnabled(ShelfPageFragment instance, boolean autoRefresh) {
    instance.autoRefresh = autoRefresh;
  }

  public static void injectShelfService(ShelfPageFragment instance, CatalogService shelfService) {
    instance.shelfService = shelfService;
  }

  public static void injectCartHandler(ShelfPageFragment instance, CartHandler cartHandler) {
    instance.cartHandler = cartHandler;
  }

  /**
   * Stores the SecurityService in the securityService field.
   */
  public static void injectSessionService(ShelfPageFragment instance,
      SecurityService securityService) {
    instance.securityService = securityService;
  }

  /**
   * Stores the CoverImageRepository in the imageRepository field.
   */
  public static void injectShelfDataSource(ShelfPageFragment instance,
      CoverImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  /**
   * Stores the ShelfUpdateHandler in shelfReloadListener. That handler registers itself on the bus
   * in its constructor, so it is already subscribed by the time it is injected here.
   */
  public static void injectShelfUpdateHandler(ShelfPageFragment instance,
      ShelfUpdateHandler shelfReloadListener) {
    instance.shelfReloadListener = shelfReloadListener;
  }

  public static void injectElementInteractor(ShelfPageFragment instance,
      ShelfElementOpener elementInteractor) {
    instance.elementInteractor = elementInteractor;
  }

  public static void injectAdModule(ShelfPageFragment instance, AdReceiver adModule) {
    instance.adModule = adModule;
  }

  public static void injectBackNavigation(ShelfPageFragment instance, BackNavigation backHandler) {
    instance.backHandler = backHandler;
  }

  public static void injectAppSettings(ShelfPageFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(ShelfPageFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectLocalization(ShelfPageFragment instance, Localizer localizer) {
    instance.localizer = localizer;
  }

  /**
   * Sets the translator field, which is independent of the localizer field set by
   * injectLocalization.
   */
  public static void injectShelfNavigation(ShelfPageFragment instance, Translator translator) {
    instance.translator = translator;
  }

  /**
   * Writes the DownloadView into downloadRemover. The next method writes the DownloadPresenter
   * into downloader.
   */
  public static void injectDownloadRemover(ShelfPageFragment instance,
      DownloadView downloadRemover) {
    instance.downloadRemover = downloadRemover;
  }

  public static void injectShelfPresenter(ShelfPageFragment instance, DownloadPresenter downloader) {
    instance.downloader = downloader;
  }

  /**
   * Sets shelfActivity from its provider. This is the last assignment injectMembers makes.
   */
  public static void injectActivity(ShelfPageFragment instance, ShelfActivity shelfActivity) {
    instance.shelfActivity = shelfActivity;
  }
}
