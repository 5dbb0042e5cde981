/*
 * Adds to Language the path of the help pages for this language.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

/**
 * A language of the user interface.
 */
public interface DisplayLanguage extends Language {
    String getHelpPath();
}
