/*
 * Keeps the display languages, an identifier index over them and the one selected, saving the
 * selection under the bkdisplaylanguage shared preference and posting a DISPLAY_LANGUAGE event on
 * each change. On construction it indexes the list and picks a language from the device locale,
 * the configured GUI code, the stored preference, then the first entry. A failed lookup can itself
 * select the configured GUI language, so lookups may change the selection.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguageSelector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 展示语言管理器
 */
public class DisplayLanguageManager implements DisplayLanguageSelector {
    private final List<DisplayLanguage> languages = new ArrayList<>();
    /**
     * Built in selectInitialLanguage; with duplicate identifiers the later language replaces the
     * earlier one here, while the list keeps both.
     */
    private final Map<String, DisplayLanguage> languagesByIdentifier = new HashMap<>();

    private final Settings settings;
    private final Localizer fallbackConfig;
    /**
     * 选中显示语言
     */
    private DisplayLanguage selectedLanguage;
    private final Bus eventBus;

    /**
     * @param settings       配置
     * @param languages      显示语言们
     * @param fallbackConfig 后备语言
     * @param eventBus       总线
     */
    public DisplayLanguageManager(Settings settings, ArrayList<GuiLanguage> languages,
                                  Localizer fallbackConfig, Bus eventBus) {
        this.settings = settings;
        this.languages.addAll(languages);
        this.fallbackConfig = fallbackConfig;
        this.eventBus = eventBus;
        selectInitialLanguage();
    }

    private void selectInitialLanguage() {
        // index all available languages
        for (DisplayLanguage lang : languages) {
            languagesByIdentifier.put(lang.getIdentifier(), lang);
        }

        // try to select the default language for the locale
        DisplayLanguage initialLanguage = findLanguage(Locale.getDefault().getLanguage());

        // try to select the default language from the config
        if (initialLanguage == null && fallbackConfig != null) {
            initialLanguage = findLanguage(fallbackConfig.getGuiLanguageCode());
        }

        // try to select the language stored within the local settings
        if (initialLanguage == null) {
            // Reached only when neither the locale nor the configured GUI code matches, so a
            // stored choice is used only after those.
            initialLanguage = findLanguage(settings.getStringOrNull("bkdisplaylanguage"));
        }

        // fallback, select first language
        if (initialLanguage == null && languages.size() > 0) {
            initialLanguage = languages.get(0);
        }

        // if unknown selection, clear display language
        if (initialLanguage == null) {
            selectedLanguage = null;
            settings.remove("bkdisplaylanguage", Settings.StorageType.SHARED_PREFS);
        }
        // a valid display language was selected
        else if (!initialLanguage.equals(selectedLanguage)) {
            selectLanguage(initialLanguage);
        }
    }

    /**
     * Null or the current language is a no-op returning false; otherwise the choice is set,
     * stored, announced with the previous and new language, and true is returned.
     */
    @Override
    public boolean selectLanguage(DisplayLanguage activeLanguage) {
        DisplayLanguage previousLanguage = getSelectedLanguage();
        boolean changed = false;
        if (activeLanguage != null && !activeLanguage.equals(previousLanguage)) {
            selectedLanguage = activeLanguage;
            settings.store("bkdisplaylanguage", activeLanguage.getIdentifier(), Settings.StorageType.SHARED_PREFS);

            LanguageChangedEvent event = new LanguageChangedEvent(previousLanguage, selectedLanguage, LanguageChangedEvent.Type.DISPLAY_LANGUAGE);
            eventBus.post(event);
            changed = true;
        }
        return changed;
    }

    @Override
    public DisplayLanguage getSelectedLanguage() {
        return selectedLanguage;
    }

    @Override
    public DisplayLanguage findLanguage(String identifier) {
        DisplayLanguage result = null;
        // Trace: with languages "de" and "en" and configured GUI code "en", findLanguage("fr")
        // misses, finds "en" through the fallback, selects it and returns it.
        if (languagesByIdentifier.containsKey(identifier)) {
            result = languagesByIdentifier.get(identifier);
        } else if (fallbackConfig != null && fallbackConfig.getGuiLanguageCode() != null && languagesByIdentifier.containsKey(fallbackConfig.getGuiLanguageCode())) {
            // a fallback for the display language was configured
            result = languagesByIdentifier.get(fallbackConfig.getGuiLanguageCode());
            // Selecting here is a side effect of a lookup: any miss with a usable fallback changes
            // the selection and posts an event.
            selectLanguage(result);
        }
        return result;
    }

    @Override
    public List<DisplayLanguage> getLanguages() {
        return languages;
    }
}
