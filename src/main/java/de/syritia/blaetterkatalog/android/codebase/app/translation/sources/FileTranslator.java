/*
 * Loads one XML translation file into a map when constructed and answers lookups by trying several
 * spellings of a key. If the file cannot be read, the map is empty and every lookup misses. A key
 * may arrive with a "string/" prefix or with underscores, as TranslationManager's resource-based
 * keys do, and each variant is tried against the file's entries.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation.sources;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TranslationSource;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Translation source backed by an XML translation file.</p>
 *
 */
public class FileTranslator implements TranslationSource {

    private final Map<String, String> translations = new HashMap<>();

    public FileTranslator(String path) {
        translations.putAll(new XmlTranslationLoader().loadTranslations(path));
    }

    /**
     * 7 is the length of "string/", so "string/title" becomes "title"; other keys, null and ""
     * pass through unchanged.
     */
    private static String stripStringPrefix(String key) {

        String resultKey = key;

        if (key != null && !key.isEmpty()) {
            if (key.startsWith("string/")) {
                resultKey = key.substring(7);
            }
        }

        return resultKey;
    }

    /**
     * "string/page_count" becomes "string/page.count" and then "page.count"; the prefix has no
     * underscore, so the order of the two steps does not change the result.
     */
    private static String normalizeKey(String key) {

        String resultKey = key;

        if (key != null && !key.isEmpty()) {

            resultKey = key.replace("_", ".");
            resultKey = stripStringPrefix(resultKey);
        }

        return resultKey;
    }

    @Override
    public boolean hasTranslation(String key) {
        return (translations.containsKey(key) || translations.containsKey(stripStringPrefix(key)) || translations.containsKey(normalizeKey(key)));
    }

    @Override
    public String translate(String key) {
        return lookup(key, null);
    }

    /**
     * Tries the exact key, then the normalized one, then the stripped one; for "string/page_count"
     * that is "string/page_count", "page.count", "page_count", and the first match wins.
     */
    public String lookup(String key, String defaultValue) {

        String translation = defaultValue;

        if (this.translations.containsKey(key)) {
            translation = this.translations.get(key);
        } else if (this.translations.containsKey(normalizeKey(key))) {
            translation = this.translations.get(normalizeKey(key));
        } else if (this.translations.containsKey(stripStringPrefix(key))) {
            translation = this.translations.get(stripStringPrefix(key));
        }

        return translation;
    }
}
