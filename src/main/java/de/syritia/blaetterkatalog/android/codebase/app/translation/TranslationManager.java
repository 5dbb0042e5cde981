/*
 * Resolves translation keys for the display languages the Localizer reports. On the first lookup,
 * while the mapping is empty, it builds an ordered source list for each language identifier: an
 * XML file under langDir, then the app's string resources. A lookup walks that list and returns
 * the first source's translation, or the caller's default. translate(int) turns a resource id into
 * a "string/…" key and falls back to Context.getString when no source has it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TranslationSource;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.translation.sources.FileTranslator;
import de.syritia.blaetterkatalog.android.codebase.app.translation.sources.ResourceTranslator;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Holds a mapping of all available languages to there respected loader.</p>
 *
 */
public class TranslationManager implements Translator {

    private final Context context;

    private final Localizer languageManager;

    private final File langDir;

    /**
     * Keyed by language identifier and filled only by loadTranslations; if the localizer lists no
     * languages it stays empty, and every lookup tries to load it again.
     */
    private final Map<String, List<TranslationSource>> translations = new HashMap<>();

    public TranslationManager(Context context, Localizer languageManager, File langDir) {
        // Holding the application context keeps this long-lived manager from keeping an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.languageManager = languageManager;
        this.langDir = langDir;
    }

    private List<TranslationSource> createSources(String locale) {

        List<TranslationSource> sources = new ArrayList<>();

        // For langDir "/data/app" and locale "de" the path is "/data/app/lang/de.xml".
        String path = langDir.getAbsolutePath() + File.separator + "lang" + File.separator + locale + ".xml";

        // Order matters: the file source is asked first, so its entries override string resources
        // with the same key.
        sources.add(new FileTranslator(path));
        sources.add(new ResourceTranslator(context));

        return sources;
    }

    @Override
    public String translate(String key) {
        return translateOrDefault(key, null);
    }

    public String translateOrDefault(String key, String defaultValue) {

        String translation = defaultValue;

        Language language = this.languageManager.getDisplayLanguageSelector().getSelectedLanguage();

        if (language != null) {
            translation = translateForLanguage(key, defaultValue, language.getIdentifier());
        } else {
            Timber.e("Trying to get a translation while current display language is not initialized properly.");
        }

        return translation;
    }

    public String translateForLanguage(String key, String defaultValue, String localeIdentifier) {

        // An unknown locale returns the default without building the mapping.
        if (this.languageManager.getDisplayLanguageSelector().findLanguage(localeIdentifier) == null) {
            Timber.w("No display-language provider found for locale '%s'.", localeIdentifier);
            return defaultValue;
        }

        String translation = defaultValue;

        /* if our map is not initialized - do so */
        if (this.translations == null || this.translations.size() == 0) {
            Timber.i("Initializing translator-mapping.");
            loadTranslations();
        }

        /* only run if we have at least something in the mapping */
        if (this.translations != null && this.translations.size() > 0) {

            // A locale that findLanguage knows but getLanguages did not list has no entry here, so
            // the default is returned.
            List<TranslationSource> sources = this.translations.get(localeIdentifier);
            if (sources != null) {
                for (TranslationSource source : sources) {
                    if (source != null) {
                        if (source.hasTranslation(key)) {
                            translation = source.translate(key);
                            break;
                        }
                    }
                }
            }
        }

        return translation;
    }

    @Override
    public String translateResId(int resId) {
        // getResourceName gives "package:type/entry", e.g. "com.example:string/title", and the
        // substring keeps "string/title". resId must name a string resource, because otherwise
        // indexOf returns -1 and substring throws.
        String identifier = this.context.getResources().getResourceName(resId);
        String key = identifier.substring(identifier.indexOf("string/"));
        return translate(key);
    }

    /**
     * Like translateResId, but falls back to the Android string resource when no source has a
     * translation.
     */
    @Override
    public String translate(int resId) {
        // translateResId returns null when no source has the key, since translate passes null as
        // the default.
        String translation = translateResId(resId);
        return translation != null ? translation : this.context.getString(resId);
    }

    private void loadTranslations() {

        // Clearing first drops entries for languages the localizer no longer lists.
        this.translations.clear();

        for(Language language : this.languageManager.getDisplayLanguageSelector().getLanguages()) {
            this.translations.put(language.getIdentifier(), createSources(language.getIdentifier()));
        }

    }

}
