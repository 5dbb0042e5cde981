/*
 * Same shape as CatalogLanguageProvider, but for display languages: list them, find one by
 * identifier, and read or change the selection.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

import java.util.List;

/**
 * The display languages and the selected one.
 */
public interface DisplayLanguageSelector {
    boolean selectLanguage(DisplayLanguage language);

    DisplayLanguage getSelectedLanguage();

    DisplayLanguage findLanguage(String identifier);

    List<DisplayLanguage> getLanguages();
}
