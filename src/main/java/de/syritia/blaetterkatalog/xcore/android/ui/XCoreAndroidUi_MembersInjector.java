/*
 * Assigns fourteen collaborators to an XCoreAndroidUi instance. The create factory, or the
 * constructor, keeps one javax.inject Provider per dependency. Later, injectMembers calls get() on
 * each provider and passes the result to the matching static inject method, which writes it
 * straight into the instance's field. Nothing is resolved when the injector is built, so a
 * provider is asked for its value only at injection time. Whether two injections share an object
 * depends on how that provider is bound. The static methods can also be called on their own to set
 * a single field.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferences;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import javax.inject.Provider;

import java.util.Set;

/**
 * Fills the 14 injected fields of XCoreAndroidUi.
 */
public final class XCoreAndroidUi_MembersInjector implements MembersInjector<XCoreAndroidUi> {
  /**
   * Each provider is held unresolved, and get() is deferred to injectMembers, so a dependency is
   * created only when an instance is actually injected.
   */
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreDelegateListener> xCoreDelegateListenerProvider;

  /**
   * Supplies a set of extenders, which may be empty when nothing contributes to it; the set is
   * handed to the instance exactly as returned.
   */
  private final Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider;

  private final Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider;

  private final Provider<Bus> busProvider;

  /**
   * Named bookmarkProviderProvider but supplies BookmarkPreferences; it feeds the bookmarkProvider
   * field through injectBookmarkProvider.
   */
  private final Provider<BookmarkPreferences> bookmarkProviderProvider;

  private final Provider<Add2CartListProvider> add2CartListProviderProvider;

  private final Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

  private final Provider<CartHandler> cartHandlerProvider;

  private final Provider<SearchController> searchControllerProvider;

  private final Provider<AnnotationManager> managerProvider;

  /**
   * The two dispatching injectors serve Activity and androidx Fragment types, and their distinct
   * generic type arguments keep them from being swapped.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> catalogFragmentInjectorProvider;

  /**
   * No argument is checked for null; a null provider is stored and fails with a
   * NullPointerException only when injectMembers calls get() on it.
   */
  public XCoreAndroidUi_MembersInjector(
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<Bus> busProvider,
      Provider<BookmarkPreferences> bookmarkProviderProvider,
      Provider<Add2CartListProvider> add2CartListProviderProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<SearchController> searchControllerProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> catalogFragmentInjectorProvider) {
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreDelegateListenerProvider = xCoreDelegateListenerProvider;
    this.xCoreCatalogConfigExtendersProvider = xCoreCatalogConfigExtendersProvider;
    this.xCoreDelegateListenerHooksProvider = xCoreDelegateListenerHooksProvider;
    this.busProvider = busProvider;
    this.bookmarkProviderProvider = bookmarkProviderProvider;
    this.add2CartListProviderProvider = add2CartListProviderProvider;
    this.displayConfigurationProvider = displayConfigurationProvider;
    this.cartHandlerProvider = cartHandlerProvider;
    this.searchControllerProvider = searchControllerProvider;
    this.managerProvider = managerProvider;
    this.catalogActivityInjectorProvider = catalogActivityInjectorProvider;
    this.catalogFragmentInjectorProvider = catalogFragmentInjectorProvider;
  }

  /**
   * Passes its arguments positionally to the constructor; every provider has a distinct generic
   * type, so a mismatch between the two parameter lists fails to compile rather than silently
   * crossing wires.
   */
  public static MembersInjector<XCoreAndroidUi> create(
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<Bus> busProvider,
      Provider<BookmarkPreferences> bookmarkProviderProvider,
      Provider<Add2CartListProvider> add2CartListProviderProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<CartHandler> cartHandlerProvider,
      Provider<SearchController> searchControllerProvider,
      Provider<AnnotationManager> managerProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> catalogFragmentInjectorProvider) {
    return new XCoreAndroidUi_MembersInjector(
        xCoreTranslatorProvider, xCoreAppSettingsProvider, xCoreDelegateListenerProvider, xCoreCatalogConfigExtendersProvider, xCoreDelegateListenerHooksProvider, busProvider, bookmarkProviderProvider, add2CartListProviderProvider, displayConfigurationProvider, cartHandlerProvider, searchControllerProvider, managerProvider, catalogActivityInjectorProvider, catalogFragmentInjectorProvider);
  }

  /**
   * Takes the instance as given; passing null fails with a NullPointerException on the first field
   * write, after xCoreTranslatorProvider.get() has already run.
   */
  @Override
  public void injectMembers(XCoreAndroidUi instance) {
    // Fields are filled strictly in this order, one get() per field; if a provider throws, the
    // fields before it are already set on the instance and those after it keep their previous
    // values.
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreDelegateListener(instance, xCoreDelegateListenerProvider.get());
    // The whole set is replaced in one step, so calling injectMembers twice swaps in whatever set
    // the provider returns the second time instead of merging the two.
    injectXCoreCatalogConfigExtenders(instance, xCoreCatalogConfigExtendersProvider.get());
    injectXCoreDelegateListenerHooks(instance, xCoreDelegateListenerHooksProvider.get());
    injectBus(instance, busProvider.get());
    injectBookmarkProvider(instance, bookmarkProviderProvider.get());
    injectAdd2CartListProvider(instance, add2CartListProviderProvider.get());
    injectDisplayConfiguration(instance, displayConfigurationProvider.get());
    injectCartHandler(instance, cartHandlerProvider.get());
    injectSearchController(instance, searchControllerProvider.get());
    injectManager(instance, managerProvider.get());
    injectCatalogActivityInjector(instance, catalogActivityInjectorProvider.get());
    injectCatalogFragmentInjector(instance, catalogFragmentInjectorProvider.get());
  }

  /**
   * Writes the field directly without a setter, so the field must be visible from this package; no
   * null check is made, and a null simply overwrites any earlier value.
   */
  public static void injectXCoreTranslator(XCoreAndroidUi instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreAppSettings(XCoreAndroidUi instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreDelegateListener(XCoreAndroidUi instance, XCoreDelegateListener xCoreDelegateListener) {
    instance.xCoreDelegateListener = xCoreDelegateListener;
  }

  public static void injectXCoreCatalogConfigExtenders(XCoreAndroidUi instance, Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders) {
    instance.xCoreCatalogConfigExtenders = xCoreCatalogConfigExtenders;
  }

  public static void injectXCoreDelegateListenerHooks(XCoreAndroidUi instance, Set<XCoreDelegateListenerHook> xCoreDelegateListenerHooks) {
    instance.xCoreDelegateListenerHooks = xCoreDelegateListenerHooks;
  }

  /**
   * Like the other static injectors, this only stores the reference; it does not register the
   * instance with the Bus.
   */
  public static void injectBus(XCoreAndroidUi instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectBookmarkProvider(XCoreAndroidUi instance, BookmarkPreferences bookmarkProvider) {
    instance.bookmarkProvider = bookmarkProvider;
  }

  public static void injectAdd2CartListProvider(XCoreAndroidUi instance, Add2CartListProvider add2CartListProvider) {
    instance.add2CartListProvider = add2CartListProvider;
  }

  public static void injectDisplayConfiguration(XCoreAndroidUi instance, CatalogDisplayConfiguration displayConfiguration) {
    instance.displayConfiguration = displayConfiguration;
  }

  public static void injectCartHandler(XCoreAndroidUi instance, CartHandler cartHandler) {
    instance.cartHandler = cartHandler;
  }

  public static void injectSearchController(XCoreAndroidUi instance, SearchController searchController) {
    instance.searchController = searchController;
  }

  public static void injectManager(XCoreAndroidUi instance, AnnotationManager manager) {
    instance.manager = manager;
  }

  /**
   * Sets only the Activity dispatching injector; the Fragment one is set separately by
   * injectCatalogFragmentInjector, and injectMembers always sets both.
   */
  public static void injectCatalogActivityInjector(XCoreAndroidUi instance, DispatchingAndroidInjector<Activity> catalogActivityInjector) {
    instance.catalogActivityInjector = catalogActivityInjector;
  }

  public static void injectCatalogFragmentInjector(XCoreAndroidUi instance, DispatchingAndroidInjector<Fragment> catalogFragmentInjector) {
    instance.catalogFragmentInjector = catalogFragmentInjector;
  }
}
