/*
 * A caller can check hasTranslation before translate to tell whether this source knows the key.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

/**
 * One place translations are looked up in, such as a translation file or the string resources.
 */
public interface TranslationSource {
    boolean hasTranslation(String key);

    String translate(String key);
}
