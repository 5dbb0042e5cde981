/*
 * Event that holds the old and new language and the kind of change. The country getters read
 * identifiers, and apply acts only on catalog language changes.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.events;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;

import java.util.Locale;

/**
 * Posted when the selected catalog or display language changes. The catalog language is the
 * country whose shelves are shown, so its identifier is the country.
 */
public class LanguageChangedEvent {

    public enum Type {
        CATALOG_LANGUAGE,
        DISPLAY_LANGUAGE
    }

    private final Language previousLanguage;
    private final Language language;
    private final Type type;

    public LanguageChangedEvent(Language previousLanguage, Language language, Type type) {
        this.previousLanguage = previousLanguage;
        this.language = language;
        this.type = type;
    }

    /**
     * True when the catalog language, and with it the country, changed.
     */
    public boolean isLanguageChanged() {
        return type == Type.CATALOG_LANGUAGE;
    }

    public String getCountry() {
        // A null language gives null rather than throwing, and apply checks for that.
        return language != null ? language.getIdentifier() : null;
    }

    public String getPreviousCountry() {
        return previousLanguage != null ? previousLanguage.getIdentifier() : null;
    }

    /**
     * Makes the new country the country of the default locale.
     */
    public void apply() {
        if (isLanguageChanged() && getCountry() != null) {
            // Keeps the current default language and swaps only the country: with a default of
            // de_AT and a new identifier CH, the default becomes de_CH. This changes the default
            // for the whole process.
            Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), getCountry()));
        }
    }
}
