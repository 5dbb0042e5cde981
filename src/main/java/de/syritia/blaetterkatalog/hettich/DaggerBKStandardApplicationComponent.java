/*
 * Wires the application's object graph. Builder collects seven inputs, build() checks them, and
 * initialize() turns them into provider fields, most memoized as app-wide singletons.
 * inject(BKStandardApplication) then gives the application dispatching injectors for its
 * activities, services and broadcast receivers. Each injector looks up a per-class builder
 * provider and creates a nested subcomponent, whose inject fills the new object's fields from the
 * outer providers. The shelf activity's subcomponent adds per-activity singletons (ad receiver,
 * back navigation, cart handler, update handler, download presenter) and a fragment map through
 * which its fragments and their children are injected. The nested classes read the outer fields
 * directly, so initialize() must have run before any dispatcher is used.
 */
package de.syritia.blaetterkatalog.hettich;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.cfl.di.CflComponent;
import de.syritia.blaetterkatalog.android.cfl.di.DaggerCflComponent;
import de.syritia.blaetterkatalog.android.codebase.app.AppModule_FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BmStorageNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BooleanContextFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogConfiguration;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogsDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CompositeFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ConfigListener;
import de.syritia.blaetterkatalog.android.codebase.app.ContextFileFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.AppModule_AsOrderableSectionFactory;
import de.syritia.blaetterkatalog.android.codebase.app.EventBusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ExternalFilesDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.FeatureListener;
import de.syritia.blaetterkatalog.android.codebase.app.LanguageRepositoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.app.PreferencesNameFactory;
import de.syritia.blaetterkatalog.android.codebase.app.SettingsBooleanFactory;
import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.HelpPageFragment;
import de.syritia.blaetterkatalog.android.codebase.app.faq.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.imprint.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdater;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.LocalizationUpdaterFactory;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader.AdReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CacheInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.RealmCoverRequestStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.AppComponentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.BottomNavigationMenuFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartHandlerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.CartSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.FeedbackSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.GlobalSearchSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.HomeRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.MenuSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.NavigationSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ProgressSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchUrlFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchUrlProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfActivityInjectorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfActivityModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfAppComponentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfHomeSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfListSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfModule2_CreateNavigationMenuItemsFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.ShelfUiSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmBookmarkRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfTypeRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmCopier;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CredentialedShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.DownloadedGroupsShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoriteShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfPredicateBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.DefaultShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceRouter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.tracking.TrackingConsent;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService;
import de.syritia.blaetterkatalog.android.fcm.services.FcmListenerService_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskTabletShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.shelf.ui.LanguageChangeDetector_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivityMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivityMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfGridFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfHomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfHomeFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.EditionDetailPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.TabletShelfSidePanelFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.TabletShelfSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;
import de.syritia.blaetterkatalog.android.shelf.ui.download.CorrectionDownloadTask;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadController;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadControllerFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadPresenterImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.panel.PanelFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.CartMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ContentsMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HistoryMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HomeMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LanguageMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.OverviewMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SearchMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShareMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenu;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupSelectionItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.ShelfPurchaseNavItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment_MembersInjector;

import io.realm.RealmMigration;

import javax.inject.Provider;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import security.client.android.core.auth.session.LoginFragment;
import security.client.android.core.auth.session.LoginFragmentInjector;
import security.client.android.core.auth.session.service.SecurityService;

import wizard.WizardFragment;
import wizard.WizardFragmentInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBKStandardApplicationComponent implements BKStandardApplicationComponent {
  // Each get() returns a new BootstrapActivitySubcomponentBuilder, so every launcher instance is
  // injected through its own subcomponent. The field is set in initialize() and read whenever the
  // activity map is built.
  private Provider<BootstrapActivity.BootstrapActivitySubcomponent.Builder> bootstrapActivitySubcomponentBuilderProvider;

  private Provider<BootstrapService.BootstrapServiceComponent.Builder> bootstrapServiceComponentBuilderProvider;

  // Memoized by DoubleCheck: the one CatalogConfiguration built from context, settings, the
  // localization directory and the bus. The localizer provider reads through it.
  private Provider<CatalogConfiguration> catalogConfigurationProvider;

  // The app-wide catalog service, a ShelfServiceImpl over a router of three shelf services. The
  // settings screen, shelf pages, bootstrap tasks, download controller, wizard and search fragment
  // all receive the instance this returns.
  private Provider<CatalogService> catalogServiceProvider;

  // Catalog storage below the files directory. The download controller writes here, and the shelf
  // opener, the download presenter and the search fragment read from it.
  private Provider<File> catalogsDirProvider;

  // The news feed's own component: its activities join the app's activity map, its fragments the
  // shelf activity's fragment map (the shelf shows them through the fragment factory).
  private CflComponent cflComponent;

  // The application context from the builder. Nested classes use this field directly (cover
  // loader, notification helper, tablet-layout check, download presenter, Realm migration) rather
  // than going through contextProvider.
  private Context context;

  private Provider<Context> contextProvider;

  // A single cover loader shared by the update handler, page fragments, detail fragment, home
  // presenter and the shelf activity itself.
  private Provider<CoverImageLoader> coverImageLoaderProvider;

  private Provider<File> coverDirProvider;

  // One store serves both the cover loader and the cache interceptor inside the loader's Picasso
  // provider, and HomeMenu gets it too.
  private Provider<CoverRequestStore> coverRequestStoreProvider;

  private Provider<DebugAwareApplication> debugAwareApplicationProvider;

  // Non-null once build() has passed. DownloadPresenterImpl takes it as is, while the download
  // controller gets it wrapped in an InstanceFactory.
  private DownloadManager downloadManager;

  // The singleton download controller. It is also the page fragments' download remover and an
  // input of the auto delete manager and the correction download task.
  private Provider<DownloadController> downloadControllerProvider;

  private Provider<FcmListenerService.Builder.BaseBuilder> fcmListenerServiceBuilderProvider;

  private Provider<File> filesDirProvider;

  private Provider<GlobalSearchActivity.Subcomponent.Builder> globalSearchActivitySubcomponentBuilderProvider;

  private Provider<FragmentFactory> fragmentFactoryProvider;

  // The activity class that BootstrapActivityFragment is handed as the screen it opens next.
  // Non-null once build() has passed.
  private Class<? extends Activity> launchActivity;

  private Provider<LocalizationUpdater> localizationUpdaterProvider;

  private Provider<File> localizationDirProvider;

  // Not memoized in this class. Every get() goes through CatalogFactory over the memoized
  // configuration, so whether callers share one localizer depends on that factory.
  private Provider<Localizer> localizerProvider;

  // The memoized bus. The application, every service and every subcomponent post and subscribe on
  // the instance this returns.
  private Provider<Bus> provideEventBusProvider;

  private Provider<RealmShelfElementRepository> realmShelfElementRepositoryProvider;

  private Provider<RealmShelfRepository> realmShelfRepositoryProvider;

  // The memoized SecurityService, built from settings and the bus. The shelf request, search
  // fragment, archive, login fragment, ad receiver, shelf activity and every ElementTitleResolver
  // share it.
  private Provider<SecurityService> securityServiceProvider;

  // Memoized Settings from SettingsManagerFactory, over the context and the localization
  // directory. Nearly every injector below reads it.
  private Provider<Settings> settingsProvider;

  private Provider<ShelfAboutActivity.Builder.BaseBuilder> shelfAboutActivityBuilderProvider;

  private Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> shelfActivitySubcomponentBuilderProvider;

  // The memoized ShelfFilter over settings and localizer. DefaultShelfService,
  // DownloadedGroupsShelfService and the shelf page fragments get the same instance.
  private Provider<ShelfFilter> shelfFilterProvider;

  private Provider<ShelfPredicateBuilder> shelfPredicateBuilderProvider;

  private Provider<ShelfSettingsActivity.SettingsSubcomponent.Builder> shelfSettingsActivitySubcomponentBuilderProvider;

  // Holds the DefaultShelfService, not a ShelfServiceImpl. The same instance is routed by the
  // catalog service and injected into ShelfUpdateService as its shelf loader.
  private Provider<DefaultShelfService> shelfServiceImpl2Provider;

  private Provider<ShelfUpdateService.ShelfUpdateServiceSubcomponent.SubcomponentBuilder> shelfUpdateServiceSubcomponentBuilderProvider;

  // A boxed flag that build() has checked for null. getShelfElementOpener unboxes it as
  // !standalone, so standalone true yields false for that argument.
  private Boolean standalone;

  // Each get() goes through LanguageRepositoryFactory over the localizer provider. Its results go
  // to the element repository, the page fragments and the detail fragment.
  private Provider<Translator> translatorProvider;

  // A memoized resolver over the localization directory, localizer and settings. The FAQ and
  // imprint pages and the wizard receive it.
  private Provider<UrlResolver> urlResolverProvider;

  // Reachable only through Builder.build(), which has already rejected a missing input.
  private DaggerBKStandardApplicationComponent(Builder builder) {

    // All state comes from initialize(). Only the values copied from the builder are kept; the
    // builder itself is not.
    initialize(builder);

  }

  // Entry point. Every setter of BKStandardApplicationComponent.Builder and the seed instance
  // (create(app) sets it) must be given before build().
  public static BKStandardApplicationComponent.Builder builder() {
    // Returns a fresh builder per call. Two components built this way share nothing, not even the
    // bus or the settings.
    return new Builder();
  }

  // The activity map: the launcher, the shelf and the screens it opens. Each get() on an entry
  // returns a fresh builder.
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // The five activities of this app plus the news feed's activity factories, in a new map on
    // every call. The shelf and search entries are wrapper providers that fill in their builders'
    // extra inputs before handing them out. The raw Provider casts let builders of different
    // subcomponent types share one map value type.
    return
        MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(7).put(BootstrapActivity.class, (Provider) bootstrapActivitySubcomponentBuilderProvider).put(ShelfActivity.class, (Provider) getShelfActivityInjectorProvider()).put(ShelfSettingsActivity.class, (Provider) shelfSettingsActivitySubcomponentBuilderProvider).put(ShelfAboutActivity.class, (Provider) shelfAboutActivityBuilderProvider).put(GlobalSearchActivity.class, (Provider) getGlobalSearchActivityInjectorProvider()).putAll((Map) cflComponent.activityInjectorFactories()).build();
  }

  // The search activity's builder is handed its purchase handler by PanelModule.
  private Provider<AndroidInjector.Factory<? extends Activity>> getGlobalSearchActivityInjectorProvider() {
    // Every get() of the returned provider takes a fresh builder and a new PurchaseContractStub.
    // Each search activity therefore has its own stub, which then reaches every search fragment it
    // hosts.
    return PanelFactory.create(globalSearchActivitySubcomponentBuilderProvider, new Provider<PurchaseContractStub>() {
      @Override
      public PurchaseContractStub get() {
        return new PurchaseContractStub();
      }
    });
  }

  // The shelf activity's builder is handed its shelf mode and purchase contract by the module
  // before the activity is seeded.
  private Provider<AndroidInjector.Factory<? extends Activity>> getShelfActivityInjectorProvider() {
    // Each get() creates a new StandardShelfMode and a new PurchaseContractStub.
    // ShelfActivitySubcomponentBuilder.build() rejects the builder if either one is still unset.
    return ShelfActivityInjectorFactory.create(shelfActivitySubcomponentBuilderProvider, new Provider<StandardShelfMode>() {
      @Override
      public StandardShelfMode get() {
        // Settings and localizer are read at get() time, so the mode is built when a shelf
        // activity is injected, not when the map is built.
        return new StandardShelfMode(settingsProvider.get(), localizerProvider.get());
      }
    }, new Provider<PurchaseContractStub>() {
      @Override
      public PurchaseContractStub get() {
        return new PurchaseContractStub();
      }
    });
  }

  // The three injectable services. Each entry returns a fresh builder per lookup, so each service
  // instance gets its own subcomponent.
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>> getMapOfClassOfAndProviderOfFactoryOf2() {
    return
        MapBuilder.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>newMapBuilder(3).put(BootstrapService.class, (Provider) bootstrapServiceComponentBuilderProvider).put(ShelfUpdateService.class, (Provider) shelfUpdateServiceSubcomponentBuilderProvider).put(FcmListenerService.class, (Provider) fcmListenerServiceBuilderProvider).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // Lookup is by class only, because the string-keyed map is empty. An activity whose class is
    // not a key finds no injector, and DispatchingAndroidInjector.inject throws for it.
    return
        DispatchingAndroidInjector_Factory.<Activity>newInstance(
            (Map) getMapOfClassOfAndProviderOfFactoryOf(),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    // The same lookup rule holds for services: only BootstrapService, ShelfUpdateService and
    // FcmListenerService can be injected through this dispatcher.
    return
        DispatchingAndroidInjector_Factory.<Service>newInstance(
            (Map) getMapOfClassOfAndProviderOfFactoryOf2(),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // The manifest's broadcast receivers: the locale change detector, over the app's settings and localizer.
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    // Three nested lambdas. The provider yields a factory; the factory ignores the receiver it is
    // given and returns an injector; the injector sets settings and localizer on the detector
    // passed to inject. Both values are read at inject time.
    Provider<AndroidInjector.Factory<LanguageChangeDetector>> languageChangeDetectorInjectorProvider = () -> receiver -> detector -> {
      LanguageChangeDetector_MembersInjector.injectSettings(detector, settingsProvider.get());
      LanguageChangeDetector_MembersInjector.injectLocalizer(detector, localizerProvider.get());
    };
    // A singleton map, so no receiver class other than LanguageChangeDetector has an injector
    // here.
    return
        DispatchingAndroidInjector_Factory.<BroadcastReceiver>newInstance(
            (Map) Collections.singletonMap(LanguageChangeDetector.class, languageChangeDetectorInjectorProvider),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Startup steps BootstrapService runs in their order: the localization update, the shelf
  // database setup (through ShelfBuilder) and the correction download.
  private Set<Orderable> getSetOfOrderable() {
    // Built again on each BootstrapService injection, so each run gets new ShelfDatabaseSetupTask
    // and CorrectionDownloadTask objects. The setup task wraps the service ShelfServiceFactory
    // makes from the catalog service and localizer. The correction task uses the catalog service
    // and download controller singletons.
    return
        SetBuilder.<Orderable>newSetBuilder(3).add(AppModule_AsOrderableSectionFactory.provideChecked(localizationUpdaterProvider.get())).add(ShelfAppComponentFactory.provideAppComponent(new ShelfDatabaseSetupTask(ShelfServiceFactory.provideShelfService(catalogServiceProvider.get(), localizerProvider.get())))).add(AppComponentFactory.provideAppComponent(new CorrectionDownloadTask(catalogServiceProvider.get(), downloadControllerProvider.get()))).build();
  }

  private Set<RealmModel> getSetOfRealmModel() {
    // A single Realm module from HomeRealmFactory. The application receives it before its Realm
    // configuration.
    return Collections.<RealmModel>singleton(HomeRealmFactory.provideHomeRealm());
  }

  // The app's own migration and the shelf's, which keeps bookmarks under "prefs_bm_storage"
  // (the name the viewer reads) and finds stored PDFs in the files directory.
  private MigrationChain getMigrationChain() {
    // A new MigrationChain per call, holding two migrations. The shelf migration reads
    // filesDirProvider, so it works only after initialize() has set that field.
    return new MigrationChain(
        SetBuilder.<RealmMigration>newSetBuilder(2).add(de.syritia.blaetterkatalog.android.codebase.app.RealmFactory.provideRealm()).add(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.RealmFactory.provideRealm(context, filesDirProvider.get(), BmStorageNameFactory.provideBmStorageName())).build());
  }

  // Order matters here: each factory captures the provider fields it is given when it is created.
  private void initialize(final Builder builder) {
    // All seven builder inputs are non-null here because build() has checked them.
    this.context = builder.context;
    this.downloadManager = builder.downloadManager;
    this.launchActivity = builder.launchActivity;
    this.standalone = builder.standalone;
    // One bus for the whole app: the application, the services, the activities and their
    // fragments post and subscribe on it.
    this.provideEventBusProvider = DoubleCheck.provider(EventBusFactory.create());
    // Wraps the same context. The file-directory, settings, configuration, updater and cart
    // factories take this provider rather than the raw field.
    this.contextProvider = InstanceFactory.create(builder.context);
    // The news feed component is built eagerly from the same context. Both the activity map and
    // the shelf activity's fragment map call into it.
    this.cflComponent = DaggerCflComponent.builder().context(builder.context).build();
    // The base application. It goes to the download controller, the update handler and every
    // drawer item.
    this.debugAwareApplicationProvider = InstanceFactory.create(builder.baseApplication);
    // The factory given to the builder. The shelf activity, the home fragment and the bottom
    // navigation all use this one instance.
    this.fragmentFactoryProvider = InstanceFactory.create(builder.shelfFragmentFactory);
    // The localization directory is derived from the context. Settings, configuration, URL
    // resolver, updater and the language flags all read from it.
    this.localizationDirProvider = ContextFileFactory.create(contextProvider);
    this.filesDirProvider = AppModule_FilesDirectoryFactory.create(contextProvider);
    // Catalog and cover directories both derive from the files directory, so they are created
    // after filesDirProvider is set. A Factory.create call captures the provider object it is
    // passed, and a field that was still null here would stay null inside the factory.
    this.catalogsDirProvider = CatalogsDirFactory.create(filesDirProvider);
    this.coverDirProvider = CoverDirFactory.create(filesDirProvider);
    // The raw cast adapts SettingsManagerFactory's provider type to Provider<Settings>. With
    // DoubleCheck, the first get() builds the instance and every later get() returns it.
    this.settingsProvider = DoubleCheck.provider((Provider) SettingsManagerFactory.create(contextProvider, localizationDirProvider));
    this.catalogConfigurationProvider = DoubleCheck.provider(ApplicationFactory.create(contextProvider, settingsProvider, localizationDirProvider, provideEventBusProvider));
    // Depends on catalogConfigurationProvider, set on the previous line, and the translator below
    // depends on this provider in turn. These three lines must keep their order.
    this.localizerProvider = CatalogFactory.create(catalogConfigurationProvider);
    this.translatorProvider = LanguageRepositoryFactory.create(localizerProvider);
    this.urlResolverProvider = DoubleCheck.provider(CompositeFactory.create(localizationDirProvider, localizerProvider, settingsProvider));
    // The updater is memoized. It is reached only through getSetOfOrderable, which wraps it as a
    // bootstrap step.
    this.localizationUpdaterProvider = DoubleCheck.provider(LocalizationUpdaterFactory.create(contextProvider, settingsProvider, localizationDirProvider, localizerProvider));
    // The shelf's app-wide singletons.
    this.realmShelfElementRepositoryProvider = DoubleCheck.provider(new Provider<RealmShelfElementRepository>() {
      // Anonymous providers like this one read the outer fields when get() runs, not when they are
      // created. Unlike the Factory.create calls above, they only need those fields set before
      // first use.
      @Override
      public RealmShelfElementRepository get() {
        return new RealmShelfElementRepository(settingsProvider.get(), translatorProvider.get(), provideEventBusProvider.get());
      }
    });
    this.realmShelfRepositoryProvider = DoubleCheck.provider(new Provider<RealmShelfRepository>() {
      @Override
      public RealmShelfRepository get() {
        // Built on the element repository singleton, so the shelf repository and every other user
        // of element data share one RealmShelfElementRepository.
        return new RealmShelfRepository(realmShelfElementRepositoryProvider.get(), localizerProvider.get());
      }
    });
    this.shelfPredicateBuilderProvider = DoubleCheck.provider(new Provider<ShelfPredicateBuilder>() {
      @Override
      public ShelfPredicateBuilder get() {
        // The copier and bookmark repository created here belong to the predicate builder alone;
        // ShelfServiceImpl below gets its own. DoubleCheck makes this construction run once.
        return new ShelfPredicateBuilder(new ShelfRealmCopier(), new RealmBookmarkRepository(), localizerProvider.get(), settingsProvider.get());
      }
    });
    // The raw cast adapts the provider RealmCoverRequestStoreFactory returns. Through DoubleCheck
    // the store is obtained once and then reused.
    this.coverRequestStoreProvider = DoubleCheck.provider((Provider) RealmCoverRequestStoreFactory.getInstance());
    this.coverImageLoaderProvider = DoubleCheck.provider(new Provider<CoverImageLoader>() {
      @Override
      public CoverImageLoader get() {
        // coverRequestStoreProvider.get() is called twice, but DoubleCheck returns the same store
        // both times, so the loader and its cache interceptor share it.
        return new CoverImageLoader(context, new CoverImagePicassoProvider(context, new CacheInterceptor(coverRequestStoreProvider.get())), coverRequestStoreProvider.get(), coverDirProvider.get());
      }
    });
    this.shelfFilterProvider = DoubleCheck.provider(new Provider<ShelfFilter>() {
      @Override
      public ShelfFilter get() {
        return new ShelfFilter(settingsProvider.get(), localizerProvider.get());
      }
    });
    this.securityServiceProvider = DoubleCheck.provider(new Provider<SecurityService>() {
      @Override
      public SecurityService get() {
        // One SecurityService for the component. The credentialed shelf request below is handed
        // this same instance.
        return new SecurityService(settingsProvider.get(), provideEventBusProvider.get());
      }
    });
    // Loads the shelves from the server and keeps the issues it stores.
    this.shelfServiceImpl2Provider = DoubleCheck.provider(new Provider<DefaultShelfService>() {
      @Override
      public DefaultShelfService get() {
        // Gets settings twice, plus a new CredentialedShelfRequest built on the same settings,
        // security service and bus. Because the provider is memoized, this construction runs once
        // per component.
        return new DefaultShelfService(realmShelfRepositoryProvider.get(), realmShelfElementRepositoryProvider.get(), provideEventBusProvider.get(), shelfPredicateBuilderProvider.get(), coverImageLoaderProvider.get(),
            new CredentialedShelfRequest(settingsProvider.get(), securityServiceProvider.get(), provideEventBusProvider.get()), localizerProvider.get(), shelfFilterProvider.get(), settingsProvider.get(), true);
      }
    });
    // The catalog service over the router of the default, downloaded-groups and favorites
    // services; purchased elements are not shown apart, and the shelf request carries the group.
    this.catalogServiceProvider = DoubleCheck.provider(new Provider<CatalogService>() {
      @Override
      public CatalogService get() {
        // The router takes the DefaultShelfService singleton plus two services created here. The
        // favorites service is built from providers, not values, so it resolves the repositories
        // and the bus itself.
        ShelfServiceRouter router = new ShelfServiceRouter(shelfServiceImpl2Provider.get(),
            new DownloadedGroupsShelfService(realmShelfRepositoryProvider.get(), realmShelfElementRepositoryProvider.get(), provideEventBusProvider.get(), shelfPredicateBuilderProvider.get(), false, shelfFilterProvider.get()),
            FavoriteShelfServiceFactory.newInstance((Provider) realmShelfRepositoryProvider, provideEventBusProvider, (Provider) realmShelfElementRepositoryProvider, shelfPredicateBuilderProvider));
        // Besides the singletons and the router, ShelfServiceImpl gets its own new copier,
        // bookmark repository and type repository, and the raw context.
        return new ShelfServiceImpl(realmShelfRepositoryProvider.get(), realmShelfElementRepositoryProvider.get(), new ShelfRealmCopier(), new RealmBookmarkRepository(),
            new RealmShelfTypeRepository(), router, provideEventBusProvider.get(), localizerProvider.get(), context, settingsProvider.get(), false, true, shelfPredicateBuilderProvider.get());
      }
    });
    // Downloads go to the catalogs directory, covers to the covers directory.
    this.downloadControllerProvider = DoubleCheck.provider(DownloadControllerFactory.create(InstanceFactory.create(builder.downloadManager), catalogServiceProvider, provideEventBusProvider, catalogsDirProvider, coverDirProvider, debugAwareApplicationProvider));
    // The providers from here on are not memoized. Each get() returns a new subcomponent builder,
    // so each Android object is injected through its own subcomponent.
    this.bootstrapActivitySubcomponentBuilderProvider = new Provider<BootstrapActivity.BootstrapActivitySubcomponent.Builder>() {
      @Override
      public BootstrapActivity.BootstrapActivitySubcomponent.Builder get() {
        return new BootstrapActivitySubcomponentBuilder();
      }
    };
    this.shelfActivitySubcomponentBuilderProvider = new Provider<ShelfActivity.ShelfActivitySubcomponent.Builder>() {
      @Override
      public ShelfActivity.ShelfActivitySubcomponent.Builder get() {
        return new ShelfActivitySubcomponentBuilder();
      }
    };
    this.shelfSettingsActivitySubcomponentBuilderProvider = new Provider<ShelfSettingsActivity.SettingsSubcomponent.Builder>() {
      @Override
      public ShelfSettingsActivity.SettingsSubcomponent.Builder get() {
        return new SettingsSubcomponentBuilder();
      }
    };
    this.shelfAboutActivityBuilderProvider = new Provider<ShelfAboutActivity.Builder.BaseBuilder>() {
      @Override
      public ShelfAboutActivity.Builder.BaseBuilder get() {
        return new ShelfAboutActivityBuilder();
      }
    };
    this.globalSearchActivitySubcomponentBuilderProvider = new Provider<GlobalSearchActivity.Subcomponent.Builder>() {
      @Override
      public GlobalSearchActivity.Subcomponent.Builder get() {
        return new GlobalSearchActivitySubcomponentBuilder();
      }
    };
    // Service builders work the same way. The service map reads these fields when the application
    // is injected, which is why they are assigned inside initialize().
    this.bootstrapServiceComponentBuilderProvider = new Provider<BootstrapService.BootstrapServiceComponent.Builder>() {
      @Override
      public BootstrapService.BootstrapServiceComponent.Builder get() {
        return new BootstrapServiceComponentBuilder();
      }
    };
    this.shelfUpdateServiceSubcomponentBuilderProvider = new Provider<ShelfUpdateService.ShelfUpdateServiceSubcomponent.SubcomponentBuilder>() {
      @Override
      public ShelfUpdateService.ShelfUpdateServiceSubcomponent.SubcomponentBuilder get() {
        return new ShelfUpdateServiceSubcomponentBuilder();
      }
    };
    this.fcmListenerServiceBuilderProvider = new Provider<FcmListenerService.Builder.BaseBuilder>() {
      @Override
      public FcmListenerService.Builder.BaseBuilder get() {
        return new FcmListenerServiceBuilder();
      }
    };
  }

  // Fills the application in this order: Realm modules, service dispatcher, bus, settings,
  // activity dispatcher, Realm migration chain, and last the receiver dispatcher. The receiver
  // dispatcher is assigned to the field directly rather than through a members injector.
  private BKStandardApplication injectBKStandardApplication(BKStandardApplication instance) {
    BKStandardApplicationMembersInjector.injectRealmModules(instance, getSetOfRealmModel());
    // The dispatcher and its map are built here once per application injection. All later service
    // lookups go through this map.
    BKStandardApplicationMembersInjector.injectServiceDispatcher(instance, getDispatchingAndroidInjectorOfService());
    // The bus goes to injectLifecycleCallbacks, so the application's lifecycle handling uses the
    // same bus as every subcomponent.
    BKStandardApplicationMembersInjector.injectLifecycleCallbacks(instance, provideEventBusProvider.get());
    BKStandardApplicationMembersInjector.injectSettings(instance, settingsProvider.get());
    BKStandardApplicationMembersInjector.injectActivityDispatcher(instance, getDispatchingAndroidInjectorOfActivity());
    // The shelf migration inside this chain needs the files directory, which initialize() has
    // already provided.
    BKStandardApplicationMembersInjector.injectRealmConfig(instance, getMigrationChain());
    instance.receiverDispatcher = getDispatchingAndroidInjectorOfBroadcastReceiver();
    return instance;
  }

  @Override
  public void inject(BKStandardApplication arg0) {
    // Returns nothing. The application object is filled in place.
    injectBKStandardApplication(arg0);
  }

  // Each setter rejects null at once through Preconditions.checkNotNull, which throws
  // NullPointerException. build() then rejects any setter that was never called.
  private static final class Builder extends BKStandardApplicationComponent.Builder {
    private BKStandardApplication seedInstance;

    private Context context;

    private Class<? extends Activity> launchActivity;

    private DebugAwareApplication baseApplication;

    private Boolean standalone;

    private FragmentFactory shelfFragmentFactory;

    private DownloadManager downloadManager;

    @Override
    public BKStandardApplicationComponent build() {
      // The checks run in field order and stop at the first missing input. For example, a builder
      // with everything set but the download manager fails with "android.app.DownloadManager must
      // be set".
      if (seedInstance == null) {
        throw new IllegalStateException(BKStandardApplication.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (launchActivity == null) {
        // The message names java.lang.Class, the canonical name of the parameter's type, not the
        // launch activity.
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      if (baseApplication == null) {
        throw new IllegalStateException(DebugAwareApplication.class.getCanonicalName() + " must be set");
      }
      if (standalone == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (shelfFragmentFactory == null) {
        throw new IllegalStateException(FragmentFactory.class.getCanonicalName() + " must be set");
      }
      if (downloadManager == null) {
        throw new IllegalStateException(DownloadManager.class.getCanonicalName() + " must be set");
      }
      // The only place the component's private constructor is reached.
      return new DaggerBKStandardApplicationComponent(this);
    }

    @Override
    public void seedInstance(BKStandardApplication arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    Builder context(Context applicationContext) {
      this.context = Preconditions.checkNotNull(applicationContext);
      return this;
    }

    @Override
    Builder setLaunchActivity(Class<? extends Activity> activityClass) {
      this.launchActivity = Preconditions.checkNotNull(activityClass);
      return this;
    }

    @Override
    Builder setBaseApplication(DebugAwareApplication app) {
      this.baseApplication = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    Builder setStandalone(Boolean standalone) {
      // Only null is rejected; false is a valid value.
      this.standalone = Preconditions.checkNotNull(standalone);
      return this;
    }

    @Override
    Builder setShelfFragmentFactory(FragmentFactory factory) {
      this.shelfFragmentFactory = Preconditions.checkNotNull(factory);
      return this;
    }

    @Override
    Builder setDownloadManager(DownloadManager downloadManager) {
      this.downloadManager = Preconditions.checkNotNull(downloadManager);
      return this;
    }
  }

  // Each BootstrapService gets its own builder from the service map. seedInstance must be called
  // before build(), or build() throws.
  private final class BootstrapServiceComponentBuilder extends BootstrapService.BootstrapServiceComponent.Builder {
    private BootstrapService seedInstance;

    @Override
    public BootstrapService.BootstrapServiceComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      // The builder is not kept. This component holds no per-service state and reads everything
      // from the outer fields.
      return new BootstrapServiceComponentImpl(this);
    }

    @Override
    public void seedInstance(BootstrapService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class BootstrapServiceComponentImpl implements BootstrapService.BootstrapServiceComponent {
    private BootstrapServiceComponentImpl(BootstrapServiceComponentBuilder builder) {
    }

    private BootstrapService injectBootstrapService(BootstrapService instance) {
      // On every injection the service gets the shared bus and a freshly built set of startup
      // steps.
      BootstrapServiceMembersInjector.injectEventBus(instance, provideEventBusProvider.get());
      BootstrapServiceMembersInjector.injectComponents(instance, getSetOfOrderable());
      return instance;
    }

    @Override
    public void inject(BootstrapService arg0) {
      injectBootstrapService(arg0);
    }
  }

  private final class ShelfUpdateServiceSubcomponentBuilder extends ShelfUpdateService.ShelfUpdateServiceSubcomponent.SubcomponentBuilder {
    private ShelfUpdateService seedInstance;

    @Override
    public ShelfUpdateService.ShelfUpdateServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      return new ShelfUpdateServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ShelfUpdateServiceSubcomponentImpl implements ShelfUpdateService.ShelfUpdateServiceSubcomponent {
    private ShelfUpdateServiceSubcomponentImpl(ShelfUpdateServiceSubcomponentBuilder builder) {
    }

    // The update service runs the same shelf loader the catalog service routes to.
    private ShelfUpdateService injectShelfUpdateService(ShelfUpdateService instance) {
      ShelfUpdateServiceMembersInjector.injectShelfLoader(instance, shelfServiceImpl2Provider.get());
      // The localizer provider's current value is injected as the publication repository.
      ShelfUpdateServiceMembersInjector.injectPublicationRepository(instance, localizerProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfUpdateService arg0) {
      injectShelfUpdateService(arg0);
    }
  }

  private final class FcmListenerServiceBuilder extends FcmListenerService.Builder.BaseBuilder {
    private FcmListenerService seedInstance;

    @Override
    public FcmListenerService.Builder build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new FcmListenerServiceImpl(this);
    }

    @Override
    public void seedInstance(FcmListenerService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class FcmListenerServiceImpl implements FcmListenerService.Builder {
    private FcmListenerServiceImpl(FcmListenerServiceBuilder builder) {
    }

    private FcmListenerService injectFcmListenerService(FcmListenerService instance) {
      // A new NotificationHelper per service instance, over the raw context and the shared bus.
      // The same bus is also injected directly below.
      FcmListenerService_MembersInjector.injectNotificationHelper(instance, new NotificationHelper(context, provideEventBusProvider.get()));
      FcmListenerService_MembersInjector.injectSettings(instance, settingsProvider.get());
      FcmListenerService_MembersInjector.injectLocalizer(instance, localizerProvider.get());
      FcmListenerService_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    @Override
    public void inject(FcmListenerService arg0) {
      injectFcmListenerService(arg0);
    }
  }

  private static DispatchingAndroidInjector<android.app.Fragment> getEmptyFrameworkFragmentInjector() {
    // Both maps are empty, so an inject through this dispatcher finds no factory and throws.
    // Activities given it cannot inject framework fragments.
    return DispatchingAndroidInjector_Factory.<android.app.Fragment>newInstance(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private static DispatchingAndroidInjector<Fragment> getEmptyFragmentInjector() {
    // The empty support-fragment injector. It is used as the child injector wherever no nested
    // fragment is expected to need injection.
    return DispatchingAndroidInjector_Factory.<Fragment>newInstance(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // The wizard's and the settings' pages: the country (target group) and the language choice.
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfLanguagePages() {
    // A new map with new builder providers on each call. The settings activity, the shelf activity
    // and the wizard each merge it into their own fragment maps.
    return
        MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(2).put(CountryFragment.class, (Provider) new Provider<FeatureListener.FeatureListenerBase>() {
          @Override
          public FeatureListener.FeatureListenerBase get() {
            // CountryFragment is injected through FeatureListener builders, a new one per lookup.
            return new FeatureListenerBuilder();
          }
        }).put(LanguageSelectorFragment.class, (Provider) new Provider<ConfigListener.ConfigListenerBase>() {
          @Override
          public ConfigListener.ConfigListenerBase get() {
            return new ConfigListenerBuilder();
          }
        }).build();
  }

  private final class FeatureListenerBuilder extends FeatureListener.FeatureListenerBase {
    private CountryFragment seedInstance;

    @Override
    public FeatureListener build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CountryFragment.class.getCanonicalName() + " must be set");
      }
      return new FeatureListenerImpl(this);
    }

    @Override
    public void seedInstance(CountryFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class FeatureListenerImpl implements FeatureListener {
    private FeatureListenerImpl(FeatureListenerBuilder builder) {
    }

    private CountryFragment injectCountryFragment(CountryFragment instance) {
      // Gets the empty child injector, so fragments nested in a CountryFragment cannot be
      // injected. It also gets the localizer provider's current value.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getEmptyFragmentInjector());
      CountryFragmentMembersInjector.injectLocalizer(instance, localizerProvider.get());
      return instance;
    }

    @Override
    public void inject(CountryFragment arg0) {
      injectCountryFragment(arg0);
    }
  }

  private final class ConfigListenerBuilder extends ConfigListener.ConfigListenerBase {
    private LanguageSelectorFragment seedInstance;

    @Override
    public ConfigListener build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LanguageSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new ConfigListenerImpl(this);
    }

    @Override
    public void seedInstance(LanguageSelectorFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ConfigListenerImpl implements ConfigListener {
    private ConfigListenerImpl(ConfigListenerBuilder builder) {
    }

    // The language flags come with the localization files.
    private LanguageSelectorFragment injectLanguageSelectorFragment(LanguageSelectorFragment instance) {
      // Nested fragments cannot be injected here either. The flag directory below is the same
      // localization directory the settings and localizer read.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getEmptyFragmentInjector());
      LanguageSelectorFragment_MembersInjector.injectLanguageSettings(instance, localizerProvider.get());
      LanguageSelectorFragment_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
      LanguageSelectorFragment_MembersInjector.injectFlagDirectory(instance, localizationDirProvider.get());
      return instance;
    }

    @Override
    public void inject(LanguageSelectorFragment arg0) {
      injectLanguageSelectorFragment(arg0);
    }
  }

  private final class SettingsSubcomponentBuilder extends ShelfSettingsActivity.SettingsSubcomponent.Builder {
    private ShelfSettingsActivity seedInstance;

    @Override
    public ShelfSettingsActivity.SettingsSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfSettingsActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class SettingsSubcomponentImpl implements ShelfSettingsActivity.SettingsSubcomponent {
    private SettingsSubcomponentImpl(SettingsSubcomponentBuilder builder) {
    }

    // The settings screen's SettingsFragment and the language pages it opens.
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // SettingsFragment plus the two language pages, looked up by class. The 3 passed to
      // newMapBuilder is the expected size; the map is built afresh on every activity injection.
      return
          DispatchingAndroidInjector_Factory.<Fragment>newInstance(
              (Map) MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(SettingsFragment.class, (Provider) new Provider<AndroidInjector.Factory<SettingsFragment>>() {
                @Override
                public AndroidInjector.Factory<SettingsFragment> get() {
                  // A new injector builder per lookup, so each SettingsFragment instance gets its
                  // own injector.
                  return new SettingsFragmentInjectorBuilder();
                }
              }).putAll(getMapOfLanguagePages()).build(),
              Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private ShelfSettingsActivity injectShelfSettingsActivity(ShelfSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getEmptyFrameworkFragmentInjector());
      ShelfSettingsActivity_MembersInjector.injectLocalization(instance, localizerProvider.get());
      // The catalog service is injected as the shelf service, and the realm shelf repository as
      // the settings store.
      ShelfSettingsActivity_MembersInjector.injectShelfService(instance, catalogServiceProvider.get());
      ShelfSettingsActivity_MembersInjector.injectAppSettings(instance, settingsProvider.get());
      ShelfSettingsActivity_MembersInjector.injectShelfSettingsStore(instance, realmShelfRepositoryProvider.get());
      ShelfSettingsActivity_MembersInjector.injectBus(instance, provideEventBusProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfSettingsActivity arg0) {
      injectShelfSettingsActivity(arg0);
    }

    private final class SettingsFragmentInjectorBuilder extends AndroidInjector.Builder<SettingsFragment> {
      private SettingsFragment seedInstance;

      @Override
      public AndroidInjector<SettingsFragment> build() {
        if (seedInstance == null) {
          throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
        }
        // Injects settings, localizer and a new AutoDeleteManager built over settings, localizer,
        // catalog service and download controller. The shelf activity's MenuSubcomponentImpl
        // performs the same three steps.
        return new AndroidInjector<SettingsFragment>() {
          @Override
          public void inject(SettingsFragment instance) {
            SettingsFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
            SettingsFragmentMembersInjector.injectCatalog(instance, localizerProvider.get());
            SettingsFragmentMembersInjector.injectIssueCleaner(instance, new AutoDeleteManager(settingsProvider.get(), localizerProvider.get(), catalogServiceProvider.get(), downloadControllerProvider.get()));
          }
        };
      }

      @Override
      public void seedInstance(SettingsFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }
  }

  private final class ShelfAboutActivityBuilder extends ShelfAboutActivity.Builder.BaseBuilder {
    private ShelfAboutActivity seedInstance;

    @Override
    public ShelfAboutActivity.Builder build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShelfAboutActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfAboutActivityImpl(this);
    }

    @Override
    public void seedInstance(ShelfAboutActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ShelfAboutActivityImpl implements ShelfAboutActivity.Builder {
    private ShelfAboutActivityImpl(ShelfAboutActivityBuilder builder) {
    }

    private ShelfAboutActivity injectShelfAboutActivity(ShelfAboutActivity instance) {
      // Both fragment injectors are empty, so no fragment inside the about screen can be injected
      // through its activity.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getEmptyFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getEmptyFrameworkFragmentInjector());
      ShelfAboutActivityMembersInjector.injectSettings(instance, settingsProvider.get());
      ShelfAboutActivityMembersInjector.injectAboutBus(instance, provideEventBusProvider.get());
      ShelfAboutActivityMembersInjector.injectMessageSource(instance, localizerProvider.get());
      return instance;
    }

    @Override
    public void inject(ShelfAboutActivity arg0) {
      injectShelfAboutActivity(arg0);
    }
  }

  private final class GlobalSearchActivitySubcomponentBuilder extends GlobalSearchActivity.Subcomponent.Builder {
    private GlobalSearchActivity seedInstance;

    /**
     * Set through setPurchaseHandler by the wrapper PanelFactory builds. build() throws if it was
     * never set.
     */
    private PurchaseContractStub purchaseHandler;

    @Override
    public GlobalSearchActivity.Subcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseHandler == null) {
        throw new IllegalStateException(PurchaseContractStub.class.getCanonicalName() + " must be set");
      }
      return new GlobalSearchActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GlobalSearchActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public GlobalSearchActivity.Subcomponent.Builder setPurchaseHandler(PurchaseContractStub purchaseHandler) {
      this.purchaseHandler = Preconditions.checkNotNull(purchaseHandler);
      return this;
    }
  }

  private final class GlobalSearchActivitySubcomponentImpl implements GlobalSearchActivity.Subcomponent {
    private PurchaseContractStub purchaseHandler;

    private Provider<GlobalSearchSubcomponent.Builder> globalSearchFragmentSubcomponentBuilderProvider;

    private GlobalSearchActivitySubcomponentImpl(GlobalSearchActivitySubcomponentBuilder builder) {
      // Copied once, so every search fragment of this activity gets the same handler.
      this.purchaseHandler = builder.purchaseHandler;
      this.globalSearchFragmentSubcomponentBuilderProvider = new Provider<GlobalSearchSubcomponent.Builder>() {
        @Override
        public GlobalSearchSubcomponent.Builder get() {
          // Each lookup gets a new fragment builder carrying that handler.
          return new GlobalSearchSubcomponentBuilder(purchaseHandler);
        }
      };
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return
          DispatchingAndroidInjector_Factory.<Fragment>newInstance(
              (Map) Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(GlobalSearchFragment.class, (Provider) globalSearchFragmentSubcomponentBuilderProvider),
              Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private GlobalSearchActivity injectGlobalSearchActivity(GlobalSearchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getEmptyFrameworkFragmentInjector());
      return instance;
    }

    @Override
    public void inject(GlobalSearchActivity arg0) {
      injectGlobalSearchActivity(arg0);
    }
  }

  // The search fragment, in the search activity and as the shelf page's side panel, with the
  // purchase handler of its activity.
  private final class GlobalSearchSubcomponentBuilder extends GlobalSearchSubcomponent.Builder {
    /**
     * Fixed at construction and not null-checked here. Both callers pass a value their own build()
     * has already checked.
     */
    private final PurchaseContract purchaseHandler;

    private GlobalSearchFragment seedInstance;

    private GlobalSearchSubcomponentBuilder(PurchaseContract purchaseHandler) {
      this.purchaseHandler = purchaseHandler;
    }

    @Override
    public GlobalSearchSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
      }
      return new GlobalSearchSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GlobalSearchFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class GlobalSearchSubcomponentImpl implements GlobalSearchSubcomponent {
    private final PurchaseContract purchaseHandler;

    private GlobalSearchSubcomponentImpl(GlobalSearchSubcomponentBuilder builder) {
      this.purchaseHandler = builder.purchaseHandler;
    }

    // The search over all catalogs: its request is built for the global search path, and found
    // catalogs open from the catalogs directory.
    private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment instance) {
      // The fragment's own children get the empty injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getEmptyFragmentInjector());
      // GlobalSearchFragmentInjector receives providers, not values. The search URL provider's
      // flag is fixed to Boolean.TRUE, the title-resolver provider makes a new
      // ElementTitleResolver per get(), and the purchase handler is wrapped in an InstanceFactory,
      // which requires a non-null value.
      new GlobalSearchFragmentInjector(SearchUrlProviderFactory.create(localizerProvider, settingsProvider, InstanceFactory.create(Boolean.TRUE)), SearchUrlFactory.create(), localizerProvider, settingsProvider,
          new Provider<ElementTitleResolver>() {
            @Override
            public ElementTitleResolver get() {
              return new ElementTitleResolver(securityServiceProvider.get(), true);
            }
          }, catalogServiceProvider, securityServiceProvider, catalogsDirProvider, InstanceFactory.create(purchaseHandler),
          SettingsBooleanFactory.create(settingsProvider), PreferencesNameFactory.create(), BmStorageNameFactory.create()).injectMembers(instance);
      return instance;
    }

    @Override
    public void inject(GlobalSearchFragment arg0) {
      injectGlobalSearchFragment(arg0);
    }
  }

  private final class BootstrapActivitySubcomponentBuilder extends BootstrapActivity.BootstrapActivitySubcomponent.Builder {
    private BootstrapActivity seedInstance;

    @Override
    public BootstrapActivity.BootstrapActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
      }
      return new BootstrapActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BootstrapActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class BootstrapActivitySubcomponentImpl implements BootstrapActivity.BootstrapActivitySubcomponent {
    private Provider<AndroidInjector.Factory<? extends Fragment>> bootstrapActivityFragmentInjectorProvider;

    private BootstrapActivitySubcomponentImpl(BootstrapActivitySubcomponentBuilder builder) {
      // Created once per launcher subcomponent, yet each get() still returns a new fragment
      // injector builder.
      this.bootstrapActivityFragmentInjectorProvider = new Provider<AndroidInjector.Factory<? extends Fragment>>() {
        @Override
        public AndroidInjector.Factory<? extends Fragment> get() {
          return new BootstrapActivityFragmentInjectorBuilder();
        }
      };
    }

    // The launcher's one fragment runs the bootstrap.
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return
          DispatchingAndroidInjector_Factory.<Fragment>newInstance(
              (Map) Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(BootstrapActivityFragment.class, bootstrapActivityFragmentInjectorProvider),
              Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getEmptyFrameworkFragmentInjector());
      return instance;
    }

    @Override
    public void inject(BootstrapActivity arg0) {
      injectBootstrapActivity(arg0);
    }

    private final class BootstrapActivityFragmentInjectorBuilder extends AndroidInjector.Builder<BootstrapActivityFragment> {
      private BootstrapActivityFragment seedInstance;

      @Override
      public AndroidInjector<BootstrapActivityFragment> build() {
        if (seedInstance == null) {
          throw new IllegalStateException(BootstrapActivityFragment.class.getCanonicalName() + " must be set");
        }
        return new AndroidInjector<BootstrapActivityFragment>() {
          // The fragment gets the app's bus and the injected launch activity it opens next.
          @Override
          public void inject(BootstrapActivityFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getEmptyFragmentInjector());
            BootstrapFragmentInjector.injectEventBus(instance, provideEventBusProvider.get());
            // launchActivity is the class from the application builder, passed as is. It is
            // non-null because build() checked it.
            BootstrapFragmentInjector.injectMainActivity(instance, launchActivity);
          }
        };
      }

      @Override
      public void seedInstance(BootstrapActivityFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }
  }

  private final class ShelfActivitySubcomponentBuilder extends ShelfActivity.ShelfActivitySubcomponent.Builder {
    private ShelfActivity seedInstance;

    private PurchaseContract purchaseContract;

    private ShelfMode shelfMode;

    @Override
    public ShelfActivity.ShelfActivitySubcomponent build() {
      // The shelf activity needs three inputs: the activity itself, and the purchase contract and
      // shelf mode the wrapper from ShelfActivityInjectorFactory supplies. A missing input is
      // reported in this order.
      if (seedInstance == null) {
        throw new IllegalStateException(ShelfActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseContract == null) {
        throw new IllegalStateException(PurchaseContract.class.getCanonicalName() + " must be set");
      }
      if (shelfMode == null) {
        throw new IllegalStateException(ShelfMode.class.getCanonicalName() + " must be set");
      }
      return new ShelfActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public ShelfActivity.ShelfActivitySubcomponent.Builder purchaseContract(PurchaseContract purchaser) {
      this.purchaseContract = Preconditions.checkNotNull(purchaser);
      return this;
    }

    @Override
    public ShelfActivity.ShelfActivitySubcomponent.Builder shelfMode(ShelfMode shelfMode) {
      this.shelfMode = Preconditions.checkNotNull(shelfMode);
      return this;
    }
  }

  private final class ShelfActivitySubcomponentImpl implements ShelfActivity.ShelfActivitySubcomponent {
    private ShelfActivity seedInstance;

    private PurchaseContract purchaseContract;

    private ShelfMode shelfMode;

    private Provider<AdReceiver> adReceiverProvider;

    private Provider<BackNavigation> backNavigationProvider;

    private Provider<CartHandler> cartHandlerProvider;

    private Provider<ShelfUpdateHandler> shelfUpdateHandlerProvider;

    private Provider<ShelfListSubcomponent.Builder> shelfPageFragmentSubcomponentBuilderProvider;

    private Provider<GlobalSearchSubcomponent.Builder> globalSearchFragmentSubcomponentBuilderProvider;

    private Provider<ShelfHomeSubcomponent.Builder> shelfHomeFragmentSubcomponentBuilderProvider;

    private Provider<NavigationSubcomponent.Builder> archiveFragmentSubcomponentBuilderProvider;

    private Provider<AndroidInjector.Factory<WizardFragment>> wizardFragmentInjectorBuilderProvider;

    private Provider<ShelfUiSubcomponent.Builder> shelfElementDetailFragmentSubcomponentBuilderProvider;

    private Provider<MenuSubcomponent.Builder> settingsFragmentSubcomponentBuilderProvider;

    private Provider<ProgressSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackSubcomponent.Builder> feedbackFragmentSubcomponentBuilderProvider;

    private Provider<ShelfFragmentSubcomponent.Builder> subscriptionFragmentSubcomponentBuilderProvider;

    private Provider<CartSubcomponent.Builder> cartFragmentSubcomponentBuilderProvider;

    private ShelfActivitySubcomponentImpl(ShelfActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(final ShelfActivitySubcomponentBuilder builder) {
      // The activity is kept because BackNavigation, LoginMenuItem, TargetGroupMenu, the shelf
      // opener and the page fragments all take it.
      this.seedInstance = builder.seedInstance;
      this.purchaseContract = builder.purchaseContract;
      this.shelfMode = builder.shelfMode;
      // The next four providers are memoized per shelf activity subcomponent. Each yields one
      // instance for all of this activity's injections, and the next activity gets a new set.
      this.adReceiverProvider = DoubleCheck.provider(new Provider<AdReceiver>() {
        @Override
        public AdReceiver get() {
          return new AdReceiver(settingsProvider.get(), localizerProvider.get(), securityServiceProvider.get(), filesDirProvider.get(), provideEventBusProvider.get());
        }
      });
      this.backNavigationProvider = DoubleCheck.provider(new Provider<BackNavigation>() {
        @Override
        public BackNavigation get() {
          // BackNavigation is bound to this one activity instance.
          return new BackNavigation(seedInstance, localizerProvider.get());
        }
      });
      // CartHandlerFactory captures contextProvider, which the outer initialize() has already set.
      this.cartHandlerProvider = DoubleCheck.provider(CartHandlerFactory.create(contextProvider));
      this.shelfUpdateHandlerProvider = DoubleCheck.provider(new Provider<ShelfUpdateHandler>() {
        @Override
        public ShelfUpdateHandler get() {
          // Built with this activity's purchase contract. The activity, its drawer, pages and
          // archive share this one handler.
          return new ShelfUpdateHandler(catalogServiceProvider.get(), coverImageLoaderProvider.get(), provideEventBusProvider.get(), localizerProvider.get(), debugAwareApplicationProvider.get(), purchaseContract);
        }
      });
      // Builder providers that are not memoized follow. This one serves seven shelf page classes
      // in the fragment map.
      this.shelfPageFragmentSubcomponentBuilderProvider = new Provider<ShelfListSubcomponent.Builder>() {
        @Override
        public ShelfListSubcomponent.Builder get() {
          return new ShelfListSubcomponentBuilder();
        }
      };
      this.globalSearchFragmentSubcomponentBuilderProvider = new Provider<GlobalSearchSubcomponent.Builder>() {
        @Override
        public GlobalSearchSubcomponent.Builder get() {
          // Search fragments inside the shelf activity get this activity's purchase contract, not
          // a stub.
          return new GlobalSearchSubcomponentBuilder(purchaseContract);
        }
      };
      this.shelfHomeFragmentSubcomponentBuilderProvider = new Provider<ShelfHomeSubcomponent.Builder>() {
        @Override
        public ShelfHomeSubcomponent.Builder get() {
          return new ShelfHomeSubcomponentBuilder();
        }
      };
      this.archiveFragmentSubcomponentBuilderProvider = new Provider<NavigationSubcomponent.Builder>() {
        @Override
        public NavigationSubcomponent.Builder get() {
          return new NavigationSubcomponentBuilder();
        }
      };
      this.wizardFragmentInjectorBuilderProvider = new Provider<AndroidInjector.Factory<WizardFragment>>() {
        @Override
        public AndroidInjector.Factory<WizardFragment> get() {
          return new WizardFragmentInjectorBuilder();
        }
      };
      this.shelfElementDetailFragmentSubcomponentBuilderProvider = new Provider<ShelfUiSubcomponent.Builder>() {
        @Override
        public ShelfUiSubcomponent.Builder get() {
          return new ShelfUiSubcomponentBuilder();
        }
      };
      this.settingsFragmentSubcomponentBuilderProvider = new Provider<MenuSubcomponent.Builder>() {
        @Override
        public MenuSubcomponent.Builder get() {
          return new MenuSubcomponentBuilder();
        }
      };
      this.loginFragmentSubcomponentBuilderProvider = new Provider<ProgressSubcomponent.Builder>() {
        @Override
        public ProgressSubcomponent.Builder get() {
          return new ProgressSubcomponentBuilder();
        }
      };
      this.feedbackFragmentSubcomponentBuilderProvider = new Provider<FeedbackSubcomponent.Builder>() {
        @Override
        public FeedbackSubcomponent.Builder get() {
          return new FeedbackSubcomponentBuilder();
        }
      };
      this.subscriptionFragmentSubcomponentBuilderProvider = new Provider<ShelfFragmentSubcomponent.Builder>() {
        @Override
        public ShelfFragmentSubcomponent.Builder get() {
          return new ShelfFragmentSubcomponentBuilder();
        }
      };
      this.cartFragmentSubcomponentBuilderProvider = new Provider<CartSubcomponent.Builder>() {
        @Override
        public CartSubcomponent.Builder get() {
          return new CartSubcomponentBuilder();
        }
      };
    }

    // The global search side panel is shown where the settings enable the global search.
    private Boolean getShowSearchEnabled() {
      // Read from settings on every call, with "false" as the default string. The same value feeds
      // the activity's enabled flag and the page fragments' cache flag.
      return settingsProvider.get().getBoolean("search.global.enabled", "false");
    }

    private Boolean getTabletLayout() {
      // Evaluated from the raw context on every call. It feeds the activity's compact mode, the
      // pages' preload flag and the wizard's layout provider.
      return BooleanContextFactory.provideChecked(context);
    }

    // The FAQ and imprint pages take the help links only.
    private final Provider<AndroidInjector.Factory<Fragment>> helpPageInjectorProvider =
        () -> page -> fragment -> ((HelpPageFragment) fragment).helpLinks = urlResolverProvider.get();

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // Nineteen entries plus the news feed fragments. FAQ and imprint share the help-page lambda,
      // and seven shelf page classes share one builder provider. The map is built afresh on every
      // call.
      return
          MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(22).put(FaqFragment.class, (Provider) helpPageInjectorProvider).put(ImprintFragment.class, (Provider) helpPageInjectorProvider).put(ShelfListFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(ShelfGridFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(ShelfSingleViewFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(KioskTabletShelfFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(TabletShelfSidePanelFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(TabletShelfSingleViewFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(ShelfElementListFragment.class, (Provider) shelfPageFragmentSubcomponentBuilderProvider).put(ShelfHomeFragment.class, (Provider) shelfHomeFragmentSubcomponentBuilderProvider).put(ArchiveFragment.class, (Provider) archiveFragmentSubcomponentBuilderProvider).put(WizardFragment.class, (Provider) wizardFragmentInjectorBuilderProvider).put(ShelfElementDetailFragment.class, (Provider) shelfElementDetailFragmentSubcomponentBuilderProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider).put(FeedbackFragment.class, (Provider) feedbackFragmentSubcomponentBuilderProvider).put(SubscriptionFragment.class, (Provider) subscriptionFragmentSubcomponentBuilderProvider).put(CartFragment.class, (Provider) cartFragmentSubcomponentBuilderProvider).put(GlobalSearchFragment.class, (Provider) globalSearchFragmentSubcomponentBuilderProvider).putAll((Map) cflComponent.fragmentInjectorFactories()).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return
          DispatchingAndroidInjector_Factory.<Fragment>newInstance(
              (Map) MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(2).putAll(getMapOfClassOfAndProviderOfFactoryOf()).putAll(getMapOfLanguagePages()).build(),
              Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private ElementTitleResolver getElementTitleResolver() {
      // A new resolver per call, over the security service singleton.
      return new ElementTitleResolver(securityServiceProvider.get(), true);
    }

    // One per shelf activity: its download receiver finishes each completed download once.
    private DownloadPresenter downloadPresenter;

    private DownloadPresenter getDownloadPresenter() {
      // Created on first use and then kept in the field, so the shelf opener and the page
      // fragments share one presenter per activity.
      if (downloadPresenter != null) {
        return downloadPresenter;
      }
      // Gets the raw context and download manager, the catalogs and covers directories, the
      // singletons, and a new title resolver.
      return downloadPresenter = new DownloadPresenterImpl(context, downloadManager, catalogServiceProvider.get(), provideEventBusProvider.get(), catalogsDirProvider.get(), coverDirProvider.get(), downloadControllerProvider.get(), coverImageLoaderProvider.get(), getElementTitleResolver());
    }

    // Opens what the shelf shows: stored catalogs from the catalogs directory, in kiosk mode
    // unless the app runs standalone.
    private ShelfElementOpener getShelfElementOpener() {
      // Builds a new opener on every call. For example, a component built with standalone true
      // passes false as the negated flag. The presenter argument comes from getDownloadPresenter,
      // so all openers of this activity reuse one presenter.
      return ShelfFactory.provideShelf(localizerProvider.get(), provideEventBusProvider.get(), getDownloadPresenter(), downloadControllerProvider.get(), catalogServiceProvider.get(), seedInstance, settingsProvider.get(), getElementTitleResolver(),
          catalogsDirProvider.get(), ExternalFilesDirFactory.checkedExternalFilesDir(context), !standalone, securityServiceProvider.get(), SettingsBooleanFactory.checkedBoolean(settingsProvider.get()), purchaseContract,
          PreferencesNameFactory.providePreferencesName(), BmStorageNameFactory.provideBmStorageName());
    }

    // The drawer's items, each over the app's localizer and settings.
    private Set<NavigationMenuItem> getSetOfNavigationMenuItem() {
      // App, localizer and settings are fetched once, so every item gets the same instances.
      DebugAwareApplication app = debugAwareApplicationProvider.get();
      Localizer localizer = localizerProvider.get();
      Settings settings = settingsProvider.get();
      // The overview, contents and target group items are created first because HomeMenu and
      // DownloadMenu take the overview menu, FaqMenuItem takes the contents menu and
      // TargetGroupSelectionItem takes the target group item. Each of the three is then also
      // listed on its own.
      OverviewMenu overviewMenu = new OverviewMenu(app, localizer);
      ContentsMenu contentsMenu = new ContentsMenu(app, localizer);
      TargetGroupMenuItem targetGroupMenuItem = new TargetGroupMenuItem(app, localizer);
      // Twenty items go to ShelfModule2_CreateNavigationMenuItemsFactory, which returns the set
      // the activity receives.
      return ShelfModule2_CreateNavigationMenuItemsFactory.proxyCreateNavigationMenuItems(
          new HomeMenu(settings, app, localizer, shelfUpdateHandlerProvider.get(), overviewMenu, coverRequestStoreProvider.get()),
          new SearchMenu(app, localizer, settings),
          new ExcerptMenuItem(app, shelfMode, localizer, settings, true, "", ""),
          new LoginMenuItem(app, seedInstance, settings, localizer, provideEventBusProvider.get(), securityServiceProvider.get()),
          new CartMenu(app, localizer, settings),
          new DownloadMenu(app, localizer, overviewMenu),
          new LinkMenuItem(app, ShelfActivityModule.provideShelfPresenter(settings, localizer)),
          new FaqMenuItem(app, localizer, contentsMenu),
          new ShareMenu(app, localizer, settings),
          new SettingsMenu(app, localizer),
          overviewMenu,
          new ImprintMenuItem(app, localizer),
          new TargetGroupSelectionItem(targetGroupMenuItem, localizer),
          new ShelfPurchaseNavItem(app, localizer, purchaseContract),
          contentsMenu,
          new LanguageMenu(app, localizer, settings),
          new TargetGroupMenu(app, seedInstance, localizer),
          new HistoryMenu(app, localizer, settings),
          targetGroupMenuItem,
          new LegalNoticeMenu(app, localizer));
    }

    private ShelfActivity injectShelfActivity(ShelfActivity instance) {
      // The fragment dispatcher is injected first, then the menu items and the remaining members.
      // The menu items already need the per-activity update handler and this activity instance.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getEmptyFrameworkFragmentInjector());
      ShelfActivityMembersInjector.injectMenuItems(instance, getSetOfNavigationMenuItem());
      // The enabled flag comes from the global-search setting.
      ShelfActivityMembersInjector.injectEnabledFlag(instance, getShowSearchEnabled());
      ShelfActivityMembersInjector.injectEventBus(instance, provideEventBusProvider.get());
      ShelfActivityMembersInjector.injectRouter(instance, securityServiceProvider.get());
      ShelfActivityMembersInjector.injectSettings(instance, settingsProvider.get());
      ShelfActivityMembersInjector.injectShelfRepository(instance, coverImageLoaderProvider.get());
      ShelfActivityMembersInjector.injectTracker(instance, localizerProvider.get());
      ShelfActivityMembersInjector.injectNavigation(instance, shelfUpdateHandlerProvider.get());
      ShelfActivityMembersInjector.injectDownloadQueue(instance, realmShelfRepositoryProvider.get());
      ShelfActivityMembersInjector.injectBannerSource(instance, adReceiverProvider.get());
      ShelfActivityMembersInjector.injectCatalogService(instance, catalogServiceProvider.get());
      ShelfActivityMembersInjector.injectColumnCount(instance, BottomNavigationMenuFactory.provideBottomNavigationMenu(null, fragmentFactoryProvider.get(), settingsProvider.get()));
      ShelfActivityMembersInjector.injectCompactMode(instance, getTabletLayout());
      ShelfActivityMembersInjector.injectFragmentFactory(instance, fragmentFactoryProvider.get());
      ShelfActivityMembersInjector.injectPurchaseContract(instance, purchaseContract);
      ShelfActivityMembersInjector.injectBackNavigation(instance, backNavigationProvider.get());
      // InfoMessageLoader and TrackingConsent are created per injection and bound to the activity
      // being injected.
      ShelfActivityMembersInjector.injectInfoMessageLoader(instance, new InfoMessageLoader(instance, settingsProvider.get(), localizerProvider.get()));
      ShelfActivityMembersInjector.injectTrackingConsent(instance, new TrackingConsent(instance, settingsProvider.get(), localizerProvider.get()));
      return instance;
    }

    @Override
    public void inject(ShelfActivity arg0) {
      injectShelfActivity(arg0);
    }

    // The shelf pages (list, grid, single view, kiosk tablet, element list) share
    // ShelfPageFragment's fields and its injector.
    private final class ShelfListSubcomponentBuilder extends ShelfListSubcomponent.Builder {
      /**
       * Typed as ShelfPageFragment, so this one builder accepts any of the seven page classes
       * mapped to it.
       */
      private ShelfPageFragment seedInstance;

      @Override
      public ShelfListSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ShelfPageFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfListSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfPageFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class ShelfListSubcomponentImpl implements ShelfListSubcomponent {
      private ShelfListSubcomponentImpl(ShelfListSubcomponentBuilder builder) {
      }

      private ShelfPageFragment injectShelfPageFragment(ShelfPageFragment instance) {
        // The child injector is the whole shelf-activity map, so fragments nested inside a shelf
        // page are injected like the activity's own fragments.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        ShelfMembersInjector.injectShelfFeature(instance, shelfFilterProvider.get());
        ShelfMembersInjector.injectInAppPurchasor(instance, purchaseContract);
        ShelfMembersInjector.injectPreloadEnabled(instance, getTabletLayout());
        // The cache flag comes from the global-search setting and the preload flag from the
        // tablet-layout check. Reload is always false here.
        ShelfMembersInjector.injectCacheEnabled(instance, getShowSearchEnabled());
        ShelfMembersInjector.injectReloadEnabled(instance, false);
        ShelfMembersInjector.injectShelfService(instance, catalogServiceProvider.get());
        ShelfMembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
        ShelfMembersInjector.injectSessionService(instance, securityServiceProvider.get());
        ShelfMembersInjector.injectShelfDataSource(instance, coverImageLoaderProvider.get());
        ShelfMembersInjector.injectShelfUpdateHandler(instance, shelfUpdateHandlerProvider.get());
        // getShelfElementOpener builds a new opener per page, while getDownloadPresenter below
        // returns the activity's one presenter.
        ShelfMembersInjector.injectElementInteractor(instance, getShelfElementOpener());
        ShelfMembersInjector.injectAdModule(instance, adReceiverProvider.get());
        ShelfMembersInjector.injectBackNavigation(instance, backNavigationProvider.get());
        ShelfMembersInjector.injectAppSettings(instance, settingsProvider.get());
        ShelfMembersInjector.injectBus(instance, provideEventBusProvider.get());
        ShelfMembersInjector.injectLocalization(instance, localizerProvider.get());
        // The translator provider's current value is injected as the shelf navigation.
        ShelfMembersInjector.injectShelfNavigation(instance, translatorProvider.get());
        ShelfMembersInjector.injectDownloadRemover(instance, downloadControllerProvider.get());
        ShelfMembersInjector.injectShelfPresenter(instance, getDownloadPresenter());
        // The activity captured when this subcomponent was created.
        ShelfMembersInjector.injectActivity(instance, seedInstance);
        return instance;
      }

      @Override
      public void inject(ShelfPageFragment arg0) {
        injectShelfPageFragment(arg0);
      }
    }

    private final class ShelfHomeSubcomponentBuilder extends ShelfHomeSubcomponent.Builder {
      private ShelfHomeFragment seedInstance;

      @Override
      public ShelfHomeSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ShelfHomeFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfHomeSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfHomeFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class ShelfHomeSubcomponentImpl implements ShelfHomeSubcomponent {
      private ShelfHomeSubcomponentImpl(ShelfHomeSubcomponentBuilder builder) {
      }

      private ShelfHomeFragment injectShelfHomeFragment(ShelfHomeFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        ShelfHomeFragmentMembersInjector.injectFragmentFactory(instance, fragmentFactoryProvider.get());
        // A new EditionDetailPresenter per home fragment, with a new shelf opener and this
        // activity's purchase contract.
        ShelfHomeFragmentMembersInjector.injectEditionDetailPresenter(instance, new EditionDetailPresenter(provideEventBusProvider.get(), catalogServiceProvider.get(), purchaseContract, getShelfElementOpener(), localizerProvider.get(), coverImageLoaderProvider.get()));
        ShelfHomeFragmentMembersInjector.injectShelfService(instance, catalogServiceProvider.get());
        ShelfHomeFragmentMembersInjector.injectBus(instance, provideEventBusProvider.get());
        return instance;
      }

      @Override
      public void inject(ShelfHomeFragment arg0) {
        injectShelfHomeFragment(arg0);
      }
    }

    private final class NavigationSubcomponentBuilder extends NavigationSubcomponent.Builder {
      private ArchiveFragment seedInstance;

      @Override
      public NavigationSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ArchiveFragment.class.getCanonicalName() + " must be set");
        }
        return new NavigationSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ArchiveFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class NavigationSubcomponentImpl implements NavigationSubcomponent {
      private NavigationSubcomponentImpl(NavigationSubcomponentBuilder builder) {
      }

      private ArchiveFragment injectArchiveFragment(ArchiveFragment instance) {
        // ArchiveFragment is injected through the dialog-fragment members injector, unlike most
        // fragments here.
        dagger.android.support.DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        ArchiveFragmentMembersInjector.injectLocalizer(instance, localizerProvider.get());
        ArchiveFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
        ArchiveFragmentMembersInjector.injectSecurityService(instance, securityServiceProvider.get());
        ArchiveFragmentMembersInjector.injectBackNavigation(instance, backNavigationProvider.get());
        ArchiveFragmentMembersInjector.injectCatalogService(instance, catalogServiceProvider.get());
        // Shares the per-activity update handler with the activity and its pages.
        ArchiveFragmentMembersInjector.injectShelfUpdateHandler(instance, shelfUpdateHandlerProvider.get());
        return instance;
      }

      @Override
      public void inject(ArchiveFragment arg0) {
        injectArchiveFragment(arg0);
      }
    }

    private final class ShelfUiSubcomponentBuilder extends ShelfUiSubcomponent.Builder {
      private ShelfElementDetailFragment seedInstance;

      @Override
      public ShelfUiSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ShelfElementDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfUiSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfElementDetailFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class ShelfUiSubcomponentImpl implements ShelfUiSubcomponent {
      private ShelfUiSubcomponentImpl(ShelfUiSubcomponentBuilder builder) {
      }

      private ShelfElementDetailFragment injectShelfElementDetailFragment(ShelfElementDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        ShelfElementMembersInjector.injectEventBus(instance, provideEventBusProvider.get());
        // Both flags are fixed to true for the detail fragment.
        ShelfElementMembersInjector.injectGroupFlag(instance, true);
        ShelfElementMembersInjector.injectShelfService(instance, catalogServiceProvider.get());
        ShelfElementMembersInjector.injectDisplayOptions(instance, translatorProvider.get());
        ShelfElementMembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfElementMembersInjector.injectCoverLoader(instance, coverImageLoaderProvider.get());
        // The security service singleton is injected as the element store.
        ShelfElementMembersInjector.injectElementStore(instance, securityServiceProvider.get());
        ShelfElementMembersInjector.injectEnabledFlag(instance, true);
        return instance;
      }

      @Override
      public void inject(ShelfElementDetailFragment arg0) {
        injectShelfElementDetailFragment(arg0);
      }
    }

    private final class MenuSubcomponentBuilder extends MenuSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public MenuSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new MenuSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class MenuSubcomponentImpl implements MenuSubcomponent {
      private MenuSubcomponentImpl(MenuSubcomponentBuilder builder) {
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // The same three members as on the settings screen, with a new AutoDeleteManager per
        // fragment. No child fragment injector is set here.
        SettingsFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
        SettingsFragmentMembersInjector.injectCatalog(instance, localizerProvider.get());
        SettingsFragmentMembersInjector.injectIssueCleaner(instance, new AutoDeleteManager(settingsProvider.get(), localizerProvider.get(), catalogServiceProvider.get(), downloadControllerProvider.get()));
        return instance;
      }

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }
    }

    private final class ProgressSubcomponentBuilder extends ProgressSubcomponent.Builder {
      private LoginFragment seedInstance;

      @Override
      public ProgressSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new ProgressSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class ProgressSubcomponentImpl implements ProgressSubcomponent {
      private ProgressSubcomponentImpl(ProgressSubcomponentBuilder builder) {
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        // LoginFragmentInjector takes the four providers and reads them in injectMembers.
        new LoginFragmentInjector(settingsProvider, localizerProvider, provideEventBusProvider, securityServiceProvider).injectMembers(instance);
        return instance;
      }

      @Override
      public void inject(LoginFragment arg0) {
        injectLoginFragment(arg0);
      }
    }

    private final class FeedbackSubcomponentBuilder extends FeedbackSubcomponent.Builder {
      private FeedbackFragment seedInstance;

      @Override
      public FeedbackSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(FeedbackFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedbackSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FeedbackFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class FeedbackSubcomponentImpl implements FeedbackSubcomponent {
      private FeedbackSubcomponentImpl(FeedbackSubcomponentBuilder builder) {
      }

      private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
        // Another dialog fragment, so it is injected through the dialog-fragment members injector.
        dagger.android.support.DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        FeedbackFragmentInjector.injectLocalizer(instance, localizerProvider.get());
        FeedbackFragmentInjector.injectSettings(instance, settingsProvider.get());
        // The same checkedBoolean value that the shelf opener receives.
        FeedbackFragmentInjector.injectBkboMode(instance, SettingsBooleanFactory.checkedBoolean(settingsProvider.get()));
        return instance;
      }

      @Override
      public void inject(FeedbackFragment arg0) {
        injectFeedbackFragment(arg0);
      }
    }

    private final class ShelfFragmentSubcomponentBuilder extends ShelfFragmentSubcomponent.Builder {
      private SubscriptionFragment seedInstance;

      @Override
      public ShelfFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(SubscriptionFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SubscriptionFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class ShelfFragmentSubcomponentImpl implements ShelfFragmentSubcomponent {
      private ShelfFragmentSubcomponentImpl(ShelfFragmentSubcomponentBuilder builder) {
      }

      private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        // The purchaser is this activity's purchase contract.
        SubscriptionFragment_MembersInjector.injectPurchaser(instance, purchaseContract);
        SubscriptionFragment_MembersInjector.injectLocalizer(instance, localizerProvider.get());
        SubscriptionFragment_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
        SubscriptionFragment_MembersInjector.injectSettings(instance, settingsProvider.get());
        return instance;
      }

      @Override
      public void inject(SubscriptionFragment arg0) {
        injectSubscriptionFragment(arg0);
      }
    }

    private final class CartSubcomponentBuilder extends CartSubcomponent.Builder {
      private CartFragment seedInstance;

      @Override
      public CartSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(CartFragment.class.getCanonicalName() + " must be set");
        }
        return new CartSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CartFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }

    private final class CartSubcomponentImpl implements CartSubcomponent {
      private CartSubcomponentImpl(CartSubcomponentBuilder builder) {
      }

      private CartFragment injectCartFragment(CartFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        // The per-activity cart handler, shared with the shelf pages.
        CartFragment_MembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
        CartFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
        return instance;
      }

      @Override
      public void inject(CartFragment arg0) {
        injectCartFragment(arg0);
      }
    }

    // The first-start wizard: its pages (language, target group, login) find their injectors in its own map; it lays out for
    // landscape on tablets.
    private final class WizardFragmentInjectorBuilder extends AndroidInjector.Builder<WizardFragment> {
      private WizardFragment seedInstance;

      @Override
      public AndroidInjector<WizardFragment> build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WizardFragment.class.getCanonicalName() + " must be set");
        }
        // A new anonymous injector per wizard fragment.
        return new AndroidInjector<WizardFragment>() {
          @Override
          public void inject(WizardFragment instance) {
            // Each get() of this child-injector provider builds a map of the language pages plus
            // LoginFragment, so wizard pages resolve only these three classes. The login entry
            // reuses this activity's login builder provider.
            new WizardFragmentInjector(new Provider<DispatchingAndroidInjector<Fragment>>() {
              @Override
              public DispatchingAndroidInjector<Fragment> get() {
                return DispatchingAndroidInjector_Factory.<Fragment>newInstance(
                    (Map) MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).putAll(getMapOfLanguagePages()).put(LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider).build(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
              }
            }, settingsProvider, localizerProvider, urlResolverProvider, provideEventBusProvider, catalogServiceProvider, (Provider) realmShelfRepositoryProvider,
                new Provider<Boolean>() {
                  @Override
                  public Boolean get() {
                    // getTabletLayout runs on every get(), reading the raw context at that moment.
                    return getTabletLayout();
                  }
                }).injectMembers(instance);
          }
        };
      }

      @Override
      public void seedInstance(WizardFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }
    }
  }
}
