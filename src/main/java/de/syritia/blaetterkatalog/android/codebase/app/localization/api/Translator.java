/*
 * Offers lookup by text key and two lookups by string resource id, translate and translateResId.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

/**
 * Translates texts into the selected display language.
 */
public interface Translator {
    String translate(String key);

    /**
     * Translates the string resource with the given id, falling back to the resource itself.
     */
    String translate(int resId);

    String translateResId(int resId);
}
