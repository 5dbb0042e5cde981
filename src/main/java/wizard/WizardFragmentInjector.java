/*
 * Dagger members injector for WizardFragment. It holds one Provider per injected field and, in
 * injectMembers, pulls a value from each and writes it straight into the fragment. The static
 * inject methods can assign the fragment's protected and package-private fields because they share
 * its package. The child fragment injector of DaggerDialogFragment is set first, through that
 * class's own members injector, before the wizard's own fields.
 */
package wizard;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import com.squareup.otto.Bus;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class WizardFragmentInjector implements MembersInjector<WizardFragment> {
  /**
   * Supplies the injector that DaggerDialogFragment uses for its child fragments, such as the
   * wizard pages.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Localizer> countryStoreProvider;
  private final Provider<UrlResolver> helpLinksProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<CatalogService> shelfNavigatorProvider;
  private final Provider<ShelfRepository> catalogServiceProvider;
  /**
   * Boxed here but unboxed into a boolean parameter, so this provider must not yield null, or the
   * call to injectLandscape throws NullPointerException.
   */
  private final Provider<Boolean> landscapeProvider;

  public WizardFragmentInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Settings> settingsProvider,
      Provider<Localizer> countryStoreProvider, Provider<UrlResolver> helpLinksProvider,
      Provider<Bus> eventBusProvider, Provider<CatalogService> shelfNavigatorProvider,
      Provider<ShelfRepository> catalogServiceProvider, Provider<Boolean> landscapeProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.settingsProvider = settingsProvider;
    this.countryStoreProvider = countryStoreProvider;
    this.helpLinksProvider = helpLinksProvider;
    this.eventBusProvider = eventBusProvider;
    this.shelfNavigatorProvider = shelfNavigatorProvider;
    this.catalogServiceProvider = catalogServiceProvider;
    this.landscapeProvider = landscapeProvider;
  }

  @Override
  public void injectMembers(WizardFragment instance) {
    // Each provider's get runs once per injectMembers call, so an unscoped binding gives this
    // fragment its own instance.
    DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectCountryStore(instance, countryStoreProvider.get());
    injectHelpLinks(instance, helpLinksProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectShelfNavigator(instance, shelfNavigatorProvider.get());
    injectCatalogService(instance, catalogServiceProvider.get());
    injectLandscape(instance, landscapeProvider.get());
  }

  public static void injectSettings(WizardFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCountryStore(WizardFragment instance, Localizer countryStore) {
    instance.countryStore = countryStore;
  }

  public static void injectHelpLinks(WizardFragment instance, UrlResolver helpLinks) {
    instance.helpLinks = helpLinks;
  }

  public static void injectEventBus(WizardFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Fields are matched by type as declared in WizardFragment: shelfNavigator takes the
   * CatalogService, and catalogService takes the ShelfRepository.
   */
  public static void injectShelfNavigator(WizardFragment instance, CatalogService shelfNavigator) {
    instance.shelfNavigator = shelfNavigator;
  }

  public static void injectCatalogService(WizardFragment instance, ShelfRepository catalogService) {
    instance.catalogService = catalogService;
  }

  public static void injectLandscape(WizardFragment instance, boolean landscape) {
    instance.landscape = landscape;
  }
}
