/*
 * Lists the catalog languages, looks one up by identifier, and reads or changes the selected one.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

import java.util.List;

/**
 * The catalog languages and the selected one.
 */
public interface CatalogLanguageProvider {
    boolean selectLanguage(CatalogLanguage language);

    CatalogLanguage getSelectedLanguage();

    CatalogLanguage findLanguage(String identifier);

    List<CatalogLanguage> getLanguages();
}
