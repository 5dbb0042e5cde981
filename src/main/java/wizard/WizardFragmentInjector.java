package wizard;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import com.squareup.otto.Bus;

/**
 * Sets the injected fields of WizardFragment one at a time. Each method only assigns the given
 * value, so a missing call leaves that field null, or false for landscape.
 */
public final class WizardFragmentInjector implements MembersInjector<WizardFragment> {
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

  public static void injectShelfNavigator(WizardFragment instance, CatalogService shelfNavigator) {
    instance.shelfNavigator = shelfNavigator;
  }

  public static void injectCatalogService(WizardFragment instance, ShelfRepository catalogService) {
    instance.catalogService = catalogService;
  }

  /**
   * Decides whether onCreate requests landscape or portrait orientation.
   */
  public static void injectLandscape(WizardFragment instance, boolean landscape) {
    instance.landscape = landscape;
  }
}
