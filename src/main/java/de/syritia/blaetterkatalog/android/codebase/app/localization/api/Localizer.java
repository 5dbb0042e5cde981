/*
 * Entry point to localization. It gives access to the catalog language provider, display language
 * selector, target group manager and translator, as well as the current language codes, target
 * group identifier and group ids, and it can reload the languages.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

import java.util.List;

/**
 * The language and target-group state of the app and its translator.
 */
public interface Localizer {
    CatalogLanguageProvider getCatalogLanguageProvider();

    DisplayLanguageSelector getDisplayLanguageSelector();

    TargetGroupManager getTargetGroupManager();

    Translator getTranslator();

    String getDefaultLanguage();

    String getTargetGroupIdentifier();

    String getFullLanguageCode();

    String getCatalogLanguageCode();

    String getGuiLanguageCode();

    List<String> getGroupIds();

    void reloadLanguages();
}
