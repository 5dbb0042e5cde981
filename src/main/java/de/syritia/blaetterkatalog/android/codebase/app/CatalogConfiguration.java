/*
 * Builds and holds the app's localization state from settings: display languages, catalog
 * languages and target groups, each in its own manager, plus a translator created after them. The
 * language lists come from three comma-separated settings. They are turned into managers that pick
 * and persist an initial selection, and all three managers are rebuilt whenever reloadLanguages
 * runs. The two language managers get this object as their fallback source and, while being built,
 * read only its settings-based default codes. Group ids for the current selection come from the
 * target group or catalog language, preferring an explicit id over the groupId query parameter in
 * their paths.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguageSelector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroupManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.translation.TranslationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 目录配置
 */
public class CatalogConfiguration implements Localizer {
  /**
   * Finds a groupId parameter after "?" or "&" and captures lazily up to the next "&" or the end;
   * for "cat.xml?lang=de&groupId=42&x=1" group 1 is "42".
   */
  private static final Pattern GROUP_ID_PATTERN =
      Pattern.compile("(?:&|\\?)groupId=(.*?)(?:&|$)");

  protected final Settings settings;
  protected final Bus eventBus;
  private final Translator translator;
  /**
   * 展示语言
   */
  protected DisplayLanguageSelector displayLanguages;
  /**
   * 目录语言
   */
  protected CatalogLanguageProvider catalogLanguages;
  /**
   * 目标组
   */
  protected TargetGroupManager targetGroups;

  public CatalogConfiguration(Context context, Settings settings, File assetsDir,
                              Bus eventBus) {
    this.settings = settings;
    this.eventBus = eventBus;

    // The managers are created before the translator receives this object, so anything it reads
    // from this during construction finds them already set.
    loadLanguages();
    translator = new TranslationManager(context, this, assetsDir);
  }

  @Override
  public CatalogLanguageProvider getCatalogLanguageProvider() {
    return catalogLanguages;
  }

  @Override
  public String getDefaultLanguage() {
    // The catalog default comes from language.catalog.default, but a language.default of the form
    // lowercase_UPPERCASE overrides it with its country part: language.catalog.default "AT" and
    // language.default "de_DE" give "DE", while language.default "de" leaves "AT".
    String countryLanguage = null;
    if (settings.getString("language.catalog.default", null) != null) {
      countryLanguage = settings.getStringOrNull("language.catalog.default");
    }
    if (settings.getString("language.default", null) != null
        && settings.getStringOrNull("language.default").matches("[a-z]+_[A-Z]+")) {
      countryLanguage = settings.getStringOrNull("language.default").split("_")[1];
    }
    return countryLanguage;
  }

  @Override
  public TargetGroupManager getTargetGroupManager() {
    return targetGroups;
  }

  @Override
  public String getTargetGroupIdentifier() {
    // A selected target group wins; otherwise the first group of the current catalog is used, or
    // null if there is none.
    if (targetGroups != null && targetGroups.getCurrentTargetGroup() != null) {
      return targetGroups.getCurrentTargetGroup().getIdentifier();
    }
    return getDefaultTargetGroupIdentifier();
  }

  @Override
  public String getFullLanguageCode() {
    String languageCode = null;
    Language guiLanguage = displayLanguages.getSelectedLanguage();
    Language countryLanguage = catalogLanguages.getSelectedLanguage();
    languageCode = guiLanguage.getIdentifier();
    // The GUI code is always the base and the catalog code is appended only when both identifiers
    // exist: "de" with "AT" gives "de_AT", "de" with a null catalog identifier gives "de".
    if (guiLanguage.getIdentifier() != null && countryLanguage.getIdentifier() != null) {
      languageCode += "_" + countryLanguage.getIdentifier();
    }
    return languageCode;
  }

  @Override
  public String getCatalogLanguageCode() {
    String selectedCode = null;
    // Without a manager or a selection, this falls back to the settings-based default, which can
    // itself be null.
    if (catalogLanguages != null && catalogLanguages.getSelectedLanguage() != null) {
      selectedCode = catalogLanguages.getSelectedLanguage().getIdentifier();
    } else {
      selectedCode = getDefaultLanguage();
    }
    return selectedCode;
  }

  @Override
  public String getGuiLanguageCode() {
    String languageCode = null;
    // Mirrors getDefaultLanguage but keeps the language part: language.default "de_DE" yields "de"
    // and overrides language.gui.default.
    if (settings.getString("language.gui.default", null) != null) {
      languageCode = settings.getStringOrNull("language.gui.default");
    }
    if (settings.getString("language.default", null) != null
        && settings.getStringOrNull("language.default").matches("[a-z]+_[A-Z]+")) {
      languageCode = settings.getStringOrNull("language.default").split("_")[0];
    }
    return languageCode;
  }

  @Override
  public DisplayLanguageSelector getDisplayLanguageSelector() {
    return displayLanguages;
  }

  // group ids of the selected target group, otherwise of the selected catalog language
  @Override
  public List<String> getGroupIds() {
    List<String> groupIds = new ArrayList<>();
    if (hasSelectedTargetGroup()) {
      groupIds.addAll(collectGroupIds(targetGroups.getCurrentTargetGroup()));
    } else if (hasSelectedCatalogLanguage()) {
      groupIds.addAll(collectGroupIds(catalogLanguages.getSelectedLanguage()));
    }
    return groupIds;
  }

  @Override
  public Translator getTranslator() {
    return translator;
  }

  @Override
  public void reloadLanguages() {
    // Replaces all three managers with new instances, and each runs its initial selection again
    // from the stored preferences.
    loadLanguages();
  }

  public String getDefaultTargetGroupIdentifier() {
    // The group list is untyped, so its first element is cast to TargetGroup; an empty or missing
    // list gives null.
    return targetGroups != null && targetGroups.getGroupsOfCurrentCatalog() != null
        && !targetGroups.getGroupsOfCurrentCatalog().isEmpty()
        ? ((TargetGroup) targetGroups.getGroupsOfCurrentCatalog().get(0)).getIdentifier() : null;
  }

  protected Boolean hasSelectedCatalogLanguage() {
    return catalogLanguages != null && catalogLanguages.getSelectedLanguage() != null;
  }

  protected Boolean hasSelectedTargetGroup() {
    return targetGroups != null && targetGroups.getCurrentTargetGroup() != null;
  }

  protected void loadLanguages() {
    // Entries in language.list without an underscore are ignored; the GUI and catalog lists add
    // theirs afterwards. The linked sets keep first-seen order and drop entries the language
    // classes consider equal.
    String languageList = settings.getStringOrNull("language.list");
    Set<GuiLanguage> guiLanguages = new LinkedHashSet<>();
    Set<de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage> countryLanguages = new LinkedHashSet<>();
    if (languageList != null) {
      for (String entry : languageList.split(",")) {
        // Removes every double quote and surrounding whitespace, so the entry  "de_DE"  becomes
        // de_DE.
        String code = stripQuotes(entry);
        // entries with an underscore define both a catalog and a display language
        if (code.contains("_")) {
          de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage countryLanguage = de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage.fromSettings(settings, code);
          if (countryLanguage != null) {
            countryLanguages.add(countryLanguage);
          }
          GuiLanguage guiLanguage = GuiLanguage.fromSettings(settings, code);
          if (guiLanguage != null) {
            guiLanguages.add(guiLanguage);
          }
        }
      }
    }
    String guiLanguageList = settings.getStringOrNull("language.gui.list");
    if (guiLanguageList != null) {
      for (String entry : guiLanguageList.split(",")) {
        String code = stripQuotes(entry);
        GuiLanguage guiLanguage = GuiLanguage.fromSettings(settings, code);
        if (guiLanguage != null) {
          guiLanguages.add(guiLanguage);
        }
      }
    }
    String catalogLanguageList = settings.getStringOrNull("language.catalog.list");
    if (catalogLanguageList != null) {
      String[] entries = catalogLanguageList.split(",");
      for (int i = 0; i < entries.length; i++) {
        String code = stripQuotes(entries[i]);
        de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage countryLanguage = de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage.fromSettings(settings, code);
        if (countryLanguage != null) {
          countryLanguages.add(countryLanguage);
        }
      }
    }
    // Both manager constructors choose a language at once, which can store a preference and post a
    // change event during this call.
    displayLanguages = new DisplayLanguageManager(settings, new ArrayList<>(guiLanguages), this, eventBus);
    CatalogLanguageManager catalogLanguageManager =
        new CatalogLanguageManager(settings, new ArrayList<>(countryLanguages), this, eventBus);
    catalogLanguages = catalogLanguageManager;
    // Target groups are built last because they need the catalog manager just created.
    targetGroups = new TargetGroupSwitcher(settings, catalogLanguageManager, ",", eventBus);
  }

  protected String stripQuotes(String value) {
    return value != null ? value.replace("\"", "").trim() : null;
  }

  /**
   * An explicit group id takes precedence over the one in the XML path, and the specials path can
   * add a second id, so the result holds zero to two entries, possibly duplicates.
   */
  protected List<String> collectGroupIds(TargetGroup targetGroup) {
    List<String> groupIds = new ArrayList<>();
    if (targetGroup.getGroupId() != null && !targetGroup.getGroupId().isEmpty()) {
      groupIds.add(targetGroup.getGroupId());
    } else {
      String groupId = extractGroupId(targetGroup.getXmlPath());
      if (!groupId.isEmpty()) {
        groupIds.add(groupId);
      }
    }
    String groupId = extractGroupId(targetGroup.getSpecialsPath());
    if (!groupId.isEmpty()) {
      groupIds.add(groupId);
    }
    return groupIds;
  }

  // reads the groupId query parameter, empty if there is none
  private String extractGroupId(String url) {
    if (url != null && !url.isEmpty()) {
      Matcher matcher = GROUP_ID_PATTERN.matcher(url);
      // A present but empty parameter, as in "?groupId=&x=1", also yields "", which callers treat
      // as no id.
      if (matcher.find() && matcher.groupCount() > 0) {
        return matcher.group(1);
      }
    }
    return "";
  }

  /**
   * For a catalog language only the two paths are consulted, XML path first.
   */
  protected List<String> collectGroupIds(CatalogLanguage catalogLanguage) {
    List<String> groupIds = new ArrayList<>();
    String groupId = extractGroupId(catalogLanguage.getXmlPath());
    if (!groupId.isEmpty()) {
      groupIds.add(groupId);
    }
    String secondaryGroupId = extractGroupId(catalogLanguage.getSpecialsPath());
    if (!secondaryGroupId.isEmpty()) {
      groupIds.add(secondaryGroupId);
    }
    return groupIds;
  }
}
