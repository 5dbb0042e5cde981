/*
 * Builds and wires the object graph for one XCoreAndroidUi instance and the thirteen fragment
 * types it hosts. A caller sets the UI instance, an Android context and an XCoreDataBundle on the
 * builder, builds the component once, and then calls inject to fill the UI's fields. The UI also
 * receives a fragment injector whose map sends each fragment class to a provider of a per-fragment
 * builder. Building that builder yields a subcomponent whose inject call fills the fragment from
 * the outer component's fields and getters. Bus, bookmark preferences, add-to-cart list provider,
 * cart handler and search controller are created once per component and shared. Translators, app
 * settings, storage files, listeners and annotation managers are built anew on each request.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferences;
import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferencesFactory;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings_Factory;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator_Factory;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import javax.inject.Provider;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and raw-type warnings are silenced because the fragment map casts each typed builder
 * provider, and then the whole map, to raw types so they fit the dispatching injector's wildcard
 * signatures.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerXCoreComponent implements XCoreComponent {
  // Each of the thirteen fields of this form holds a provider that returns a new per-fragment
  // builder on every get. All of them are assigned in initialize and are read only when the
  // fragment class map is built.
  private Provider<XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder> add2CartListFragmentSubcomponentBuilderProvider;

  // Wrapped in DoubleCheck, so one Add2CartListProvider is shared by the UI and by every
  // Add2CartListFragment injected from this component.
  private Provider<Add2CartListProvider> add2CartListProvider;

  private Provider<XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder> additionalContentFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder> annotationsFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder> bookmarkListFragmentSubcomponentBuilderProvider;

  // One BookmarkPreferences per component, built from the context provider, the module's id and
  // name factories and the shared bus. The UI and every BookmarkListFragment receive this same
  // object.
  private Provider<BookmarkPreferences> bookmarkProvider;

  private Provider<XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder> cartFragmentSubcomponentBuilderProvider;

  // One cart handler per component. It is injected into the UI and CartFragment, and it also backs
  // the add-to-cart item listener.
  private Provider<CartHandler> cartHandlerProvider;

  private Provider<XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder> catalogSettingContainerFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder> catalogSettingsFragmentSubcomponentBuilderProvider;

  // Raw builder value kept next to its provider form. The plain getters read it directly whenever
  // they construct translators, settings, listeners or storage paths.
  private Context context;

  // Returns the same context on every get. The scoped factories take this provider rather than the
  // raw field.
  private Provider<Context> contextProvider;

  private Provider<XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder> overviewFragmentSubcomponentBuilderProvider;

  // The event bus, created on first use and then returned to every caller. The UI, bookmark
  // preferences, AnnotationsFragment and CartFragment therefore all receive the same bus.
  private Provider<Bus> provideBusProvider;

  // One search controller per component, shared by the UI and every SearchSidePanelFragment.
  private Provider<SearchController> searchControllerProvider;

  private Provider<XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder> searchResultErrorFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder> searchResultFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder> searchSidePanelFragmentSubcomponentBuilderProvider;

  // The UI being injected. Only the item-selected listener getters read it, and they run during
  // injection, after construction has finished.
  private XCoreAndroidUi seedInstance;

  private Provider<XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder> shareFragmentSubcomponentBuilderProvider;

  private Provider<XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder> tocFragmentSubcomponentBuilderProvider;

  // Plain factory, not wrapped in DoubleCheck, so no caching is added here. It feeds the cart
  // handler and search controller factories.
  private XCoreAppSettings_Factory xCoreAppSettingsProvider;

  // Raw data bundle handed straight to translators, settings, the extender set and several
  // fragments.
  private XCoreDataBundle xCoreDataBundle;

  private Provider<XCoreDataBundle> xCoreDataBundleProvider;

  private XCoreTranslator_Factory xCoreTranslatorProvider;

  // Reachable only through Builder.build, which has already checked that all three inputs are set.
  private DaggerXCoreComponent(Builder builder) {

    // All provider fields are assigned here, in dependency order, before any inject call can run.
    initialize(builder);

  }

  // Callers set the seed instance, context and data bundle on the returned builder before calling
  // build.
  public static XCoreComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new AnnotationManager over the catalog storage directory on each call. The UI and
  // each AnnotationsFragment therefore hold separate manager objects for the same directory.
  private AnnotationManager getAnnotationManager() {
    return new AnnotationManager(getNamedFile());
  }

  // Both maps are empty, so this injector has no factory for any Activity class. Dagger's
  // dispatching injector throws IllegalArgumentException when asked to inject a type it has no
  // factory for.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return
        DispatchingAndroidInjector_Factory.<Activity>newInstance(
            Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Builds a fresh injector and a fresh class map on each call. The map holds the shared
  // builder-provider fields, so only these wrapper objects differ between calls. The raw Map cast
  // widens the fragment-keyed map to the Class<?> key type the factory method expects.
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return
        DispatchingAndroidInjector_Factory.<Fragment>newInstance(
            (Map) getMapOfClassOfAndProviderOfFactoryOf(),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Holds thirteen entries, matching the size hint passed to newMapBuilder. A fragment whose exact
  // runtime class is not a key here cannot be injected through this component. A subclass of a
  // listed fragment would need its own entry.
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
    return
        MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(13).put(AnnotationsFragment.class, (Provider) annotationsFragmentSubcomponentBuilderProvider).put(Add2CartListFragment.class, (Provider) add2CartListFragmentSubcomponentBuilderProvider).put(AdditionalContentFragment.class, (Provider) additionalContentFragmentSubcomponentBuilderProvider).put(BookmarkListFragment.class, (Provider) bookmarkListFragmentSubcomponentBuilderProvider).put(OverviewFragment.class, (Provider) overviewFragmentSubcomponentBuilderProvider).put(SearchResultErrorFragment.class, (Provider) searchResultErrorFragmentSubcomponentBuilderProvider).put(SearchResultFragment.class, (Provider) searchResultFragmentSubcomponentBuilderProvider).put(SearchSidePanelFragment.class, (Provider) searchSidePanelFragmentSubcomponentBuilderProvider).put(CatalogSettingContainerFragment.class, (Provider) catalogSettingContainerFragmentSubcomponentBuilderProvider).put(ShareFragment.class, (Provider) shareFragmentSubcomponentBuilderProvider).put(TocFragment.class, (Provider) tocFragmentSubcomponentBuilderProvider).put(CatalogSettingsFragment.class, (Provider) catalogSettingsFragmentSubcomponentBuilderProvider).put(CartFragment.class, (Provider) cartFragmentSubcomponentBuilderProvider).build();
  }

  // Derives the catalog storage directory from the external storage directory. Both are recomputed
  // on every call, with nothing cached.
  private File getNamedFile() {
    return XCoreAndroidUiModule_ProvideCatalogStoragePlaceFactory.proxyProvideCatalogStoragePlace(getNamedFile2());
  }

  // Resolves the external storage location from the raw context field.
  private File getNamedFile2() {
    return XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory.proxyProvideExternalStoragePlace(context);
  }

  // Built around the shared cart handler, so it is the only item listener here that does not take
  // the UI instance.
  private Add2CartListFragment.OnAdd2CartListItemSelectedListener getOnAdd2CartListItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideAdd2CartListItemSelectedListenerFactory.proxyProvideAdd2CartListItemSelectedListener(cartHandlerProvider.get());
  }

  // Built from seedInstance, which initialize copies from the builder. Each call returns a new
  // listener.
  private AnnotationsFragment.OnAnnotationItemSelectedListener getOnAnnotationItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideAnnotationsItemSelectedListenerFactory.proxyProvideAnnotationsItemSelectedListener(seedInstance);
  }

  // Also built from the UI instance, with a new listener on each call.
  private BookmarkListFragment.OnBookmarkItemSelectedListener getOnBookmarkItemSelectedListener() {
    return XCoreAndroidUiModule_ProvideBookmarkItemSelectedListenerFactory.proxyProvideBookmarkItemSelectedListener(seedInstance);
  }

  // Same pattern as the other UI-backed listeners. It is injected only into SearchResultFragment.
  private SearchResultFragment.OnSearchResultSelectedListener getOnSearchResultSelectedListener() {
    return XCoreAndroidUiModule_ProvideSearchResultSelectedListenerFactory.proxyProvideSearchResultSelectedListener(seedInstance);
  }

  // Copies the module's set contribution into a new set. The 1 is only the builder's size
  // estimate, not a limit on how many extenders the module may return.
  private Set<XCoreCatalogConfigExtender> getSetOfXCoreCatalogConfigExtender() {
    return
        SetBuilder.<XCoreCatalogConfigExtender>newSetBuilder(1).addAll(getSetOfXCoreCatalogConfigExtender2()).build();
  }

  // The module receives a default extender, a second, separate app settings object and the raw
  // data bundle, and returns the set of extenders to contribute.
  private Set<XCoreCatalogConfigExtender> getSetOfXCoreCatalogConfigExtender2() {
    return XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory.proxyXCoreDefaultCatalogConfigExtender(getXCoreDefaultCatalogConfigExtender(), getXCoreAppSettings(), xCoreDataBundle);
  }

  // Returns a one-element immutable set holding a new clean hook on each call.
  private Set<XCoreDelegateListenerHook> getSetOfXCoreDelegateListenerHook() {
    return Collections.<XCoreDelegateListenerHook>singleton(new XCoreDelegateListenerCleanHook());
  }

  // Builds a new settings object on each call, each with its own translator. One injection of the
  // UI builds four settings objects and six translators through these getters: one translator
  // directly, one in settings, two in the delegate listener and two in the extender set.
  private XCoreAppSettings getXCoreAppSettings() {
    return new XCoreAppSettings(xCoreDataBundle, getXCoreTranslator(), context);
  }

  // Gets its own settings object, separate from the one passed next to it in the extender set
  // getter.
  private XCoreDefaultCatalogConfigExtender getXCoreDefaultCatalogConfigExtender() {
    return new XCoreDefaultCatalogConfigExtender(context, getXCoreAppSettings());
  }

  // Holds its own newly built translator and settings, not the ones injected elsewhere into the
  // UI.
  private XCoreDelegateListener getXCoreDelegateListener() {
    return new XCoreDelegateListener(getXCoreTranslator(), context, getXCoreAppSettings());
  }

  // Constructed from the raw context and data bundle with no caching, so every consumer holds a
  // distinct translator.
  private XCoreTranslator getXCoreTranslator() {
    return new XCoreTranslator(context, xCoreDataBundle);
  }

  // Fields that later lines read must be set first. contextProvider and provideBusProvider come
  // before the bookmark factory, the data bundle provider before the translator factory, and the
  // translator factory before the settings factory, which precedes the cart handler and search
  // controller. Moving one below its user would pass a null provider into that factory.
  private void initialize(final Builder builder) {
    // Raw copies read by the plain getters. The builder already rejected nulls for both values.
    this.context = builder.context;
    this.xCoreDataBundle = builder.xCoreDataBundle;
    // DoubleCheck makes the bus a lazily created singleton for this component. The module factory
    // runs at most once.
    this.provideBusProvider = DoubleCheck.provider(XCoreAndroidUiModule_ProvideBusFactory.create());
    // Wraps the context so it can be passed where a Provider is expected. The same instance is
    // returned on every get.
    this.contextProvider = InstanceFactory.create(builder.context);
    // Depends on both contextProvider and provideBusProvider, so both must already be assigned
    // when this line runs.
    this.bookmarkProvider = DoubleCheck.provider(BookmarkPreferencesFactory.create(contextProvider, XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory.create(), XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory.create(), provideBusProvider));
    this.add2CartListProvider = DoubleCheck.provider(Add2CartListProvider_Factory.create());
    this.xCoreDataBundleProvider = InstanceFactory.create(builder.xCoreDataBundle);
    this.xCoreTranslatorProvider = XCoreTranslator_Factory.create(contextProvider, xCoreDataBundleProvider);
    this.xCoreAppSettingsProvider = XCoreAppSettings_Factory.create(xCoreDataBundleProvider, xCoreTranslatorProvider, contextProvider);
    // The cart handler and search controller take the same context, settings and translator
    // providers, but each is cached separately in its own DoubleCheck.
    this.cartHandlerProvider = DoubleCheck.provider(XCoreAndroidUiModule_CartHandlerFactory.create(contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider));
    this.searchControllerProvider = DoubleCheck.provider(SearchController_Factory.create(contextProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider));
    // Each anonymous provider below returns a new builder per get, so every fragment injection
    // starts a fresh subcomponent. The builders are inner classes and reach this component's
    // fields through the enclosing instance.
    this.annotationsFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder get() {
        return new AnnotationsFragmentSubcomponentBuilder();
      }
    };
    this.add2CartListFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder get() {
        return new Add2CartListFragmentSubcomponentBuilder();
      }
    };
    this.additionalContentFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder get() {
        return new AdditionalContentFragmentSubcomponentBuilder();
      }
    };
    this.bookmarkListFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder get() {
        return new BookmarkListFragmentSubcomponentBuilder();
      }
    };
    this.overviewFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder get() {
        return new OverviewFragmentSubcomponentBuilder();
      }
    };
    this.searchResultErrorFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder get() {
        return new SearchResultErrorFragmentSubcomponentBuilder();
      }
    };
    this.searchResultFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder get() {
        return new SearchResultFragmentSubcomponentBuilder();
      }
    };
    this.searchSidePanelFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder get() {
        return new SearchSidePanelFragmentSubcomponentBuilder();
      }
    };
    this.catalogSettingContainerFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder get() {
        return new CatalogSettingContainerFragmentSubcomponentBuilder();
      }
    };
    this.shareFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder get() {
        return new ShareFragmentSubcomponentBuilder();
      }
    };
    this.tocFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder get() {
        return new TocFragmentSubcomponentBuilder();
      }
    };
    this.catalogSettingsFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder get() {
        return new CatalogSettingsFragmentSubcomponentBuilder();
      }
    };
    this.cartFragmentSubcomponentBuilderProvider = new Provider<XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder>() {
      @Override
      public XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder get() {
        return new CartFragmentSubcomponentBuilder();
      }
    };
    // Set last because no initializer above reads it. It is first used when a listener getter runs
    // during an inject call.
    this.seedInstance = builder.seedInstance;
  }

  // Fills every injected member of the UI in a fixed sequence. The five scoped fields come from
  // the DoubleCheck providers. Translator, settings, delegate listener, extenders, hooks, display
  // configuration, annotation manager and both dispatching injectors are newly built here.
  private XCoreAndroidUi injectXCoreAndroidUi(XCoreAndroidUi instance) {
    XCoreAndroidUi_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
    XCoreAndroidUi_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
    XCoreAndroidUi_MembersInjector.injectXCoreDelegateListener(instance, getXCoreDelegateListener());
    // The extender set is built with its own default extender and settings, not with the settings
    // injected two steps earlier.
    XCoreAndroidUi_MembersInjector.injectXCoreCatalogConfigExtenders(instance, getSetOfXCoreCatalogConfigExtender());
    XCoreAndroidUi_MembersInjector.injectXCoreDelegateListenerHooks(instance, getSetOfXCoreDelegateListenerHook());
    // The first get on a DoubleCheck provider builds the bus. Later gets in this component,
    // including those from fragment injections, return the same bus.
    XCoreAndroidUi_MembersInjector.injectBus(instance, provideBusProvider.get());
    XCoreAndroidUi_MembersInjector.injectBookmarkProvider(instance, bookmarkProvider.get());
    XCoreAndroidUi_MembersInjector.injectAdd2CartListProvider(instance, add2CartListProvider.get());
    // Constructed directly rather than through a provider, so the UI and ShareFragment each get
    // their own display configuration.
    XCoreAndroidUi_MembersInjector.injectDisplayConfiguration(instance, new CatalogDisplayConfiguration());
    XCoreAndroidUi_MembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
    XCoreAndroidUi_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
    XCoreAndroidUi_MembersInjector.injectManager(instance, getAnnotationManager());
    // This activity injector has no factories, so it can inject no activity.
    XCoreAndroidUi_MembersInjector.injectCatalogActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    // Lets fragments of the thirteen mapped types be filled through the subcomponents below. Each
    // fragment looks up its subcomponent builder by its exact class.
    XCoreAndroidUi_MembersInjector.injectCatalogFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  // The only injection entry point on the component. Calling it again rebuilds every unscoped
  // member while reusing the five shared singletons.
  @Override
  public void inject(XCoreAndroidUi library) {
    injectXCoreAndroidUi(library);
  }

  // Static because it must exist before any component does. It collects the three required inputs.
  private static final class Builder extends XCoreComponent.Builder {
    private XCoreAndroidUi seedInstance;

    private Context context;

    private XCoreDataBundle xCoreDataBundle;

    @Override
    public XCoreComponent build() {
      // Inputs are checked in order: seed instance, then context, then data bundle. A builder with
      // only a context set therefore fails on the XCoreAndroidUi check first, with an
      // IllegalStateException naming that type.
      if (seedInstance == null) {
        throw new IllegalStateException(XCoreAndroidUi.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (xCoreDataBundle == null) {
        throw new IllegalStateException(XCoreDataBundle.class.getCanonicalName() + " must be set");
      }
      // Reached only when all three inputs are non-null. The constructor then copies them in
      // initialize.
      return new DaggerXCoreComponent(this);
    }

    @Override
    public Builder context(Context context) {
      // checkNotNull throws NullPointerException on null, so a null context fails here rather than
      // at build.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public void seedInstance(XCoreAndroidUi instance) {
      // Returns void, unlike the other two setters, so a call chain cannot continue after it.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle) {
      // Same null check as the context setter. Calling it a second time replaces the earlier
      // bundle.
      this.xCoreDataBundle = Preconditions.checkNotNull(xCoreDataBundle);
      return this;
    }
  }

  // Per-fragment builder that holds the fragment given to seedInstance. The builder provider field
  // returns a new instance of this class on every get.
  private final class AnnotationsFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent.Builder {
    private AnnotationsFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent build() {
      // Refuses to build until seedInstance has been given a non-null fragment. The same check
      // appears in every fragment builder below.
      if (seedInstance == null) {
        throw new IllegalStateException(AnnotationsFragment.class.getCanonicalName() + " must be set");
      }
      return new AnnotationsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AnnotationsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AnnotationsFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeAnnotationsFragment.AnnotationsFragmentSubcomponent {
    /**
     * Keeps nothing from the builder. All dependencies come from the enclosing component when
     * inject runs.
     */
    private AnnotationsFragmentSubcomponentImpl(AnnotationsFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the child fragment injector first, then the translator, shared bus, catalog storage
     * directory, a new annotation manager and a listener built from the UI instance.
     */
    private AnnotationsFragment injectAnnotationsFragment(AnnotationsFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AnnotationsFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      AnnotationsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      // The directory and the manager's directory come from two separate getNamedFile calls, each
      // recomputed from the context.
      AnnotationsFragment_MembersInjector.injectCatalogStorageDirectory(instance, getNamedFile());
      AnnotationsFragment_MembersInjector.injectManager(instance, getAnnotationManager());
      AnnotationsFragment_MembersInjector.injectListener(instance, getOnAnnotationItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(AnnotationsFragment fragment) {
      injectAnnotationsFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern as the annotations builder, for Add2CartListFragment.
  private final class Add2CartListFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent.Builder {
    private Add2CartListFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(Add2CartListFragment.class.getCanonicalName() + " must be set");
      }
      return new Add2CartListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(Add2CartListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class Add2CartListFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeAdd2CartListFragment.Add2CartListFragmentSubcomponent {
    private Add2CartListFragmentSubcomponentImpl(Add2CartListFragmentSubcomponentBuilder builder) {
    }

    /**
     * Settings and translator are new objects. The data bundle, list provider and
     * cart-handler-backed listener come from component state, so the list provider here is the one
     * the UI holds.
     */
    private Add2CartListFragment injectAdd2CartListFragment(Add2CartListFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      Add2CartListFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      Add2CartListFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      Add2CartListFragment_MembersInjector.injectXCoreDataBundle(instance, xCoreDataBundle);
      Add2CartListFragment_MembersInjector.injectAdd2CartListProvider(instance, add2CartListProvider.get());
      Add2CartListFragment_MembersInjector.injectListener(instance, getOnAdd2CartListItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(Add2CartListFragment fragment) {
      injectAdd2CartListFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for AdditionalContentFragment.
  private final class AdditionalContentFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder {
    private AdditionalContentFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AdditionalContentFragment.class.getCanonicalName() + " must be set");
      }
      return new AdditionalContentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AdditionalContentFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AdditionalContentFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent {
    private AdditionalContentFragmentSubcomponentImpl(AdditionalContentFragmentSubcomponentBuilder builder) {
    }

    /**
     * Beyond the child fragment injector, only a new translator is injected.
     */
    private AdditionalContentFragment injectAdditionalContentFragment(AdditionalContentFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AdditionalContentFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(AdditionalContentFragment fragment) {
      injectAdditionalContentFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for BookmarkListFragment.
  private final class BookmarkListFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder {
    private BookmarkListFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BookmarkListFragment.class.getCanonicalName() + " must be set");
      }
      return new BookmarkListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookmarkListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class BookmarkListFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent {
    private BookmarkListFragmentSubcomponentImpl(BookmarkListFragmentSubcomponentBuilder builder) {
    }

    /**
     * The bookmark provider is the component singleton, so additions seen through the UI's
     * bookmark preferences and through this fragment's refer to the same object.
     */
    private BookmarkListFragment injectBookmarkListFragment(BookmarkListFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BookmarkListFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      BookmarkListFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      BookmarkListFragment_MembersInjector.injectXCoreDataBundle(instance, xCoreDataBundle);
      BookmarkListFragment_MembersInjector.injectBookmarkProvider(instance, bookmarkProvider.get());
      BookmarkListFragment_MembersInjector.injectListener(instance, getOnBookmarkItemSelectedListener());
      return instance;
    }

    @Override
    public void inject(BookmarkListFragment fragment) {
      injectBookmarkListFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for CartFragment.
  private final class CartFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent.Builder {
    private CartFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CartFragment.class.getCanonicalName() + " must be set");
      }
      return new CartFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CartFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class CartFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeCartFragment.CartFragmentSubcomponent {
    private CartFragmentSubcomponentImpl(CartFragmentSubcomponentBuilder builder) {
    }

    /**
     * The cart handler and bus are the component singletons, the same objects injected into the
     * UI.
     */
    private CartFragment injectCartFragment(CartFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      CartFragment_MembersInjector.injectCartHandler(instance, cartHandlerProvider.get());
      CartFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    @Override
    public void inject(CartFragment fragment) {
      injectCartFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for CatalogSettingContainerFragment.
  private final class CatalogSettingContainerFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder {
    private CatalogSettingContainerFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CatalogSettingContainerFragment.class.getCanonicalName() + " must be set");
      }
      return new CatalogSettingContainerFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogSettingContainerFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class CatalogSettingContainerFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent {
    private CatalogSettingContainerFragmentSubcomponentImpl(CatalogSettingContainerFragmentSubcomponentBuilder builder) {
    }

    /**
     * Beyond the child fragment injector, only a new translator is injected.
     */
    private CatalogSettingContainerFragment injectCatalogSettingContainerFragment(CatalogSettingContainerFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      CatalogSettingContainerFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(CatalogSettingContainerFragment fragment) {
      injectCatalogSettingContainerFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for CatalogSettingsFragment.
  private final class CatalogSettingsFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent.Builder {
    private CatalogSettingsFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CatalogSettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new CatalogSettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogSettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class CatalogSettingsFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeCatalogSettingsFragment.CatalogSettingsFragmentSubcomponent {
    private CatalogSettingsFragmentSubcomponentImpl(CatalogSettingsFragmentSubcomponentBuilder builder) {
    }

    /**
     * Only a new settings object is injected. No child fragment injector is set for this fragment
     * type, unlike the other mapped fragments.
     */
    private CatalogSettingsFragment injectCatalogSettingsFragment(CatalogSettingsFragment instance) {
      CatalogSettingsFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      return instance;
    }

    @Override
    public void inject(CatalogSettingsFragment fragment) {
      injectCatalogSettingsFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for OverviewFragment.
  private final class OverviewFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder {
    private OverviewFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(OverviewFragment.class.getCanonicalName() + " must be set");
      }
      return new OverviewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverviewFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class OverviewFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent {
    private OverviewFragmentSubcomponentImpl(OverviewFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the child fragment injector and a new translator.
     */
    private OverviewFragment injectOverviewFragment(OverviewFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      OverviewFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(OverviewFragment fragment) {
      injectOverviewFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for SearchResultErrorFragment.
  private final class SearchResultErrorFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder {
    private SearchResultErrorFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchResultErrorFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchResultErrorFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchResultErrorFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SearchResultErrorFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent {
    private SearchResultErrorFragmentSubcomponentImpl(SearchResultErrorFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the child fragment injector and a new translator.
     */
    private SearchResultErrorFragment injectSearchResultErrorFragment(SearchResultErrorFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SearchResultErrorFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(SearchResultErrorFragment fragment) {
      injectSearchResultErrorFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for SearchResultFragment.
  private final class SearchResultFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder {
    private SearchResultFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchResultFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchResultFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchResultFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SearchResultFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent {
    private SearchResultFragmentSubcomponentImpl(SearchResultFragmentSubcomponentBuilder builder) {
    }

    /**
     * The listener is injected before the translator. Both are new objects, and the listener is
     * built from the UI instance.
     */
    private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SearchResultFragment_MembersInjector.injectListener(instance, getOnSearchResultSelectedListener());
      SearchResultFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(SearchResultFragment fragment) {
      injectSearchResultFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for SearchSidePanelFragment.
  private final class SearchSidePanelFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder {
    private SearchSidePanelFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SearchSidePanelFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchSidePanelFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchSidePanelFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SearchSidePanelFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent {
    private SearchSidePanelFragmentSubcomponentImpl(SearchSidePanelFragmentSubcomponentBuilder builder) {
    }

    /**
     * The search controller is the component singleton, shared with the UI. The translator is
     * newly built.
     */
    private SearchSidePanelFragment injectSearchSidePanelFragment(SearchSidePanelFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SearchSidePanelFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      SearchSidePanelFragment_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
      return instance;
    }

    @Override
    public void inject(SearchSidePanelFragment fragment) {
      injectSearchSidePanelFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for ShareFragment.
  private final class ShareFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder {
    private ShareFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShareFragment.class.getCanonicalName() + " must be set");
      }
      return new ShareFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShareFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ShareFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeShareFragment.ShareFragmentSubcomponent {
    private ShareFragmentSubcomponentImpl(ShareFragmentSubcomponentBuilder builder) {
    }

    /**
     * Gets its own display configuration and a freshly derived catalog storage directory,
     * alongside a new translator and settings.
     */
    private ShareFragment injectShareFragment(ShareFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ShareFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      ShareFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      ShareFragment_MembersInjector.injectDisplayConfiguration(instance, new CatalogDisplayConfiguration());
      ShareFragment_MembersInjector.injectCatalogStoragePlace(instance, getNamedFile());
      return instance;
    }

    @Override
    public void inject(ShareFragment fragment) {
      injectShareFragment(fragment);
    }
  }

  // Same seed-and-check builder pattern, for TocFragment.
  private final class TocFragmentSubcomponentBuilder extends XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder {
    private TocFragment seedInstance;

    @Override
    public XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(TocFragment.class.getCanonicalName() + " must be set");
      }
      return new TocFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TocFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class TocFragmentSubcomponentImpl implements XCoreAndroidUiModule_ContributeTocFragment.TocFragmentSubcomponent {
    private TocFragmentSubcomponentImpl(TocFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the child fragment injector, then a new settings object and a new translator, each with
     * its own translator inside.
     */
    private TocFragment injectTocFragment(TocFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      TocFragment_MembersInjector.injectXCoreAppSettings(instance, getXCoreAppSettings());
      TocFragment_MembersInjector.injectXCoreTranslator(instance, getXCoreTranslator());
      return instance;
    }

    @Override
    public void inject(TocFragment fragment) {
      injectTocFragment(fragment);
    }
  }
}
