/*
 * Keeps the list of catalog languages and the one selected, saving the selection under the
 * bkcataloglanguage shared preference and posting a CATALOG_LANGUAGE change event whenever it
 * changes. The constructor copies the list and chooses an initial language in a fixed order:
 * stored preference, device country, configured default, then first entry. Lookups compare
 * identifiers exactly.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 目录语言管理器
 */
public class CatalogLanguageManager implements CatalogLanguageProvider {
  /**
   * getLanguages returns this list itself, so callers share it with the manager.
   */
  private final List<CatalogLanguage> languages = new ArrayList();
  /**
   * 选中语言
   */
  private CatalogLanguage selectedLanguage;
  private final Settings settings;
  /**
   *
   * 后备语言
   */
  private final Localizer fallbackConfig;
  private final Bus eventBus;

  public CatalogLanguageManager(Settings settings, ArrayList<de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage> languages,
      Localizer fallbackConfig, Bus eventBus) {
    this.settings = settings;
    this.languages.addAll(languages);
    this.fallbackConfig = fallbackConfig;
    this.eventBus = eventBus;
    selectInitialLanguage();
  }

  /**
   * 选择初始语言
   */
  private void selectInitialLanguage() {
    // try to select the language stored within the local settings
    CatalogLanguage initialLanguage =
        findLanguage(settings.getStringOrNull("bkcataloglanguage"));

    // try to select the default language for the locale
    if (initialLanguage == null) {
      // The country code, such as "DE", only matches a catalog language whose identifier is
      // exactly that code, case included.
      initialLanguage = findLanguage(Locale.getDefault().getCountry());
    }

    // try to select the default language from the config
    if (initialLanguage == null && fallbackConfig != null) {
      initialLanguage = findLanguage(fallbackConfig.getDefaultLanguage());
    }

    // fallback, select first language
    if (initialLanguage == null && languages.size() > 0) {
      initialLanguage = languages.get(0);
    }

    // if unknown selection, clear目录语言 selection and cached language
    if (initialLanguage == null) {
      // With the first-entry fallback above, this branch means no entry could be chosen, and the
      // stored value is removed so it is not tried again.
      this.selectedLanguage = null;
      settings.remove("bkcataloglanguage", Settings.StorageType.SHARED_PREFS);
    }
    // a valid目录语言 was selected
    else if (!initialLanguage.equals(selectedLanguage)) {
      selectLanguage(initialLanguage);
    }
  }

  /**
   * Null or the current language is a no-op returning false. Otherwise the choice is set, written
   * to preferences before the event is posted with the previous (possibly null) and new language,
   * and true is returned.
   */
  @Override public boolean selectLanguage(CatalogLanguage activeLanguage) {
    CatalogLanguage previousLanguage = getSelectedLanguage();
    boolean changed = false;
    if (activeLanguage != null && !activeLanguage.equals(previousLanguage)) {
      this.selectedLanguage = activeLanguage;
      settings.store("bkcataloglanguage", activeLanguage.getIdentifier(),
          Settings.StorageType.SHARED_PREFS);

      LanguageChangedEvent event =
          new LanguageChangedEvent(previousLanguage, selectedLanguage,
              LanguageChangedEvent.Type.CATALOG_LANGUAGE);
      eventBus.post(event);
      changed = true;
    }
    return changed;
  }

  @Override public CatalogLanguage getSelectedLanguage() {
    return selectedLanguage;
  }

  @Override public CatalogLanguage findLanguage(String identifier) {
    CatalogLanguage result = null;
    // Null or empty identifiers return null without scanning; otherwise the first language with an
    // equal identifier wins.
    if (identifier != null && !identifier.isEmpty()) {
      for (CatalogLanguage existing : languages) {
        if (existing.getIdentifier().equals(identifier)) {
          result = existing;
          break;
        }
      }
    }
    return result;
  }

  @Override public List<CatalogLanguage> getLanguages() {
    return languages;
  }
}
