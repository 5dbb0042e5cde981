/*
 * Fills eighteen fields of a ShelfActivity from eighteen providers. Each injectMembers call runs
 * get() on every provider once, in a fixed order, and hands the result to a static setter. Many
 * setter and provider names differ from the fields they fill, so the field written is the one in
 * each setter's body. The boxed Boolean and Integer providers are unboxed into boolean and int
 * parameters, so a null from them throws a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.Set;

import javax.inject.Provider;

import com.squareup.otto.Bus;
import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader.AdReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.TrackingConsent;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem;
import security.client.android.core.auth.session.service.SecurityService;

/**
 * Each provider feeds exactly one setter, and each setter writes exactly one activity field.
 */
public final class ShelfActivityMembersInjector
        implements MembersInjector<ShelfActivity> {
    @Override
    public void injectMembers(ShelfActivity instance) {
        injectMenuItems(instance, menuItemsProvider.get());
        // Unboxed into showSearchEnabled.
        injectEnabledFlag(instance, enabledFlagProvider.get());
        injectEventBus(instance, eventBusProvider.get());
        // Despite the name, this passes a SecurityService, which is stored in securityService.
        injectRouter(instance, routerProvider.get());
        injectSettings(instance, settingsProvider.get());
        // Despite its name, this setter takes a CoverImageRepository and stores it in
        // imageRepository.
        injectShelfRepository(instance, imageRepositoryProvider.get());
        // The Localizer from trackerProvider ends up in the activity's localizer field.
        injectTracker(instance, trackerProvider.get());
        // The ShelfUpdateHandler is stored in shelfReloadListener.
        injectNavigation(instance, shelfReloadListenerProvider.get());
        // The ShelfRepository from shelfHomeProvider is stored in shelfHome.
        injectDownloadQueue(instance, shelfHomeProvider.get());
        // The AdReceiver is stored in adModule.
        injectBannerSource(instance, bannerSourceProvider.get());
        // The CatalogService is stored in shelfService.
        injectCatalogService(instance, shelfServiceProvider.get());
        // The Integer is unboxed into bottomNavStyleRes.
        injectColumnCount(instance, columnCountProvider.get());
        // The Boolean is unboxed into tabletLayout.
        injectCompactMode(instance, compactModeProvider.get());
        injectFragmentFactory(instance, newsfeedFragmentFactoryProvider.get());
        // The PurchaseContract is stored in inAppPurchasor.
        injectPurchaseContract(instance, purchaseContractProvider.get());
        injectBackNavigation(instance, backHandlerProvider.get());
        // The InfoMessageLoader is stored in infoMessageHandler, and the TrackingConsent that
        // follows is stored in trackingConsentHandler.
        injectInfoMessageLoader(instance, infoMessageLoaderProvider.get());
        injectTrackingConsent(instance, trackingConsentProvider.get());
    }

    private final Provider<Set<NavigationMenuItem>> menuItemsProvider;

    private final Provider<Boolean> enabledFlagProvider;

    private final Provider<Bus> eventBusProvider;

    /**
     * Typed as a SecurityService despite the router name.
     */
    private final Provider<SecurityService> routerProvider;

    private final Provider<Settings> settingsProvider;

    private final Provider<CoverImageRepository> imageRepositoryProvider;

    /**
     * Supplies a Localizer despite the tracker name.
     */
    private final Provider<Localizer> trackerProvider;

    private final Provider<ShelfUpdateHandler> shelfReloadListenerProvider;

    private final Provider<ShelfRepository> shelfHomeProvider;

    private final Provider<AdReceiver> bannerSourceProvider;

    private final Provider<CatalogService> shelfServiceProvider;

    /**
     * Its value becomes bottomNavStyleRes, not a column count.
     */
    private final Provider<Integer> columnCountProvider;

    /**
     * Its value becomes tabletLayout.
     */
    private final Provider<Boolean> compactModeProvider;

    private final Provider<FragmentFactory> newsfeedFragmentFactoryProvider;

    private final Provider<PurchaseContract> purchaseContractProvider;

    private final Provider<BackNavigation> backHandlerProvider;

    private final Provider<InfoMessageLoader> infoMessageLoaderProvider;

    private final Provider<TrackingConsent> trackingConsentProvider;

    /**
     * The parameter order matches the field order and must match whatever code constructs this
     * injector.
     */
    public ShelfActivityMembersInjector(
            Provider<Set<NavigationMenuItem>> menuItemsProvider,
            Provider<Boolean> enabledFlagProvider,
            Provider<Bus> eventBusProvider,
            Provider<SecurityService> routerProvider,
            Provider<Settings> settingsProvider,
            Provider<CoverImageRepository> imageRepositoryProvider,
            Provider<Localizer> trackerProvider,
            Provider<ShelfUpdateHandler> shelfReloadListenerProvider,
            Provider<ShelfRepository> shelfHomeProvider,
            Provider<AdReceiver> bannerSourceProvider,
            Provider<CatalogService> shelfServiceProvider,
            Provider<Integer> columnCountProvider,
            Provider<Boolean> compactModeProvider,
            Provider<FragmentFactory> newsfeedFragmentFactoryProvider,
            Provider<PurchaseContract> purchaseContractProvider,
            Provider<BackNavigation> backHandlerProvider,
            Provider<InfoMessageLoader> infoMessageLoaderProvider,
            Provider<TrackingConsent> trackingConsentProvider) {
        this.menuItemsProvider = menuItemsProvider;
        this.enabledFlagProvider = enabledFlagProvider;
        this.eventBusProvider = eventBusProvider;
        this.routerProvider = routerProvider;
        this.settingsProvider = settingsProvider;
        this.imageRepositoryProvider = imageRepositoryProvider;
        this.trackerProvider = trackerProvider;
        this.shelfReloadListenerProvider = shelfReloadListenerProvider;
        this.shelfHomeProvider = shelfHomeProvider;
        this.bannerSourceProvider = bannerSourceProvider;
        this.shelfServiceProvider = shelfServiceProvider;
        this.columnCountProvider = columnCountProvider;
        this.compactModeProvider = compactModeProvider;
        this.newsfeedFragmentFactoryProvider = newsfeedFragmentFactoryProvider;
        this.purchaseContractProvider = purchaseContractProvider;
        this.backHandlerProvider = backHandlerProvider;
        this.infoMessageLoaderProvider = infoMessageLoaderProvider;
        this.trackingConsentProvider = trackingConsentProvider;
    }

    /**
     * The set is stored as given in drawerMenuItems.
     */
    public static void injectMenuItems(ShelfActivity instance, Set<NavigationMenuItem> menuItems) {
        instance.drawerMenuItems = menuItems;
    }

    /**
     * The flag is stored in showSearchEnabled.
     */
    public static void injectEnabledFlag(ShelfActivity instance, boolean enabledFlag) {
        instance.showSearchEnabled = enabledFlag;
    }

    public static void injectEventBus(ShelfActivity instance, Bus eventBus) {
        instance.bus = eventBus;
    }

    public static void injectRouter(ShelfActivity instance, SecurityService router) {
        instance.securityService = router;
    }

    public static void injectSettings(ShelfActivity instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectShelfRepository(ShelfActivity instance,
            CoverImageRepository imageRepository) {
        instance.imageRepository = imageRepository;
    }

    public static void injectTracker(ShelfActivity instance, Localizer tracker) {
        instance.localizer = tracker;
    }

    public static void injectNavigation(ShelfActivity instance, ShelfUpdateHandler navigation) {
        instance.shelfReloadListener = navigation;
    }

    /**
     * The parameter is called downloadQueue, but it is the ShelfRepository stored in shelfHome.
     */
    public static void injectDownloadQueue(ShelfActivity instance, ShelfRepository downloadQueue) {
        instance.shelfHome = downloadQueue;
    }

    public static void injectBannerSource(ShelfActivity instance, AdReceiver bannerSource) {
        instance.adModule = bannerSource;
    }

    public static void injectCatalogService(ShelfActivity instance, CatalogService catalogService) {
        instance.shelfService = catalogService;
    }

    /**
     * The int is written to bottomNavStyleRes.
     */
    public static void injectColumnCount(ShelfActivity instance, int columnCount) {
        instance.bottomNavStyleRes = columnCount;
    }

    /**
     * The compactMode value is written to tabletLayout.
     */
    public static void injectCompactMode(ShelfActivity instance, boolean compactMode) {
        instance.tabletLayout = compactMode;
    }

    public static void injectFragmentFactory(ShelfActivity instance,
            FragmentFactory fragmentFactory) {
        instance.newsfeedFragmentFactory = fragmentFactory;
    }

    public static void injectPurchaseContract(ShelfActivity instance,
            PurchaseContract purchaseContract) {
        instance.inAppPurchasor = purchaseContract;
    }

    public static void injectBackNavigation(ShelfActivity instance,
            BackNavigation backNavigation) {
        instance.backHandler = backNavigation;
    }

    public static void injectInfoMessageLoader(ShelfActivity instance,
            InfoMessageLoader infoMessageLoader) {
        instance.infoMessageHandler = infoMessageLoader;
    }

    public static void injectTrackingConsent(ShelfActivity instance,
            TrackingConsent trackingConsent) {
        instance.trackingConsentHandler = trackingConsent;
    }
}
