/*
 * Answers translation lookups from the app's own string resources. A dotted key is turned into an
 * underscore resource name and resolved by name with Resources.getIdentifier in the app's package.
 * getIdentifier returns 0 when no resource matches, which becomes "no translation" or the default
 * value.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation.sources;

import android.content.Context;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TranslationSource;

/**
 * <p>Translation source backed by the app's string resources.</p>
 *
 */
public class ResourceTranslator implements TranslationSource {

    private final Resources resources;
    private final String packageName;

    public ResourceTranslator(Context context) {
        this.packageName = context.getPackageName();
        this.resources = context.getResources();
    }

    private String toResourceKey(String key) {
        // "page.count" becomes "page_count"; null is returned as is.
        return key != null ? key.replace(".", "_") : key;
    }

    @Override
    public boolean hasTranslation(String key) {

        if (key != null && packageName != null && this.resources != null) {
            // getIdentifier also accepts a name that carries its own "string/" type part, so
            // "string/title" resolves like "title".
            int resId = this.resources.getIdentifier(toResourceKey(key), "string", packageName);
            return resId != 0;
        }

        return false;
    }

    @Override
    public String translate(String key) {
        return translateOrDefault(key, null);
    }

    public String translateOrDefault(String key, String defaultValue) {

        String resourceKey = toResourceKey(key);
        String translation = defaultValue;

        // hasTranslation converts the key again, which is harmless because resourceKey no longer
        // contains dots.
        if (hasTranslation(resourceKey)) {
            int resId = this.resources.getIdentifier(resourceKey, "string", packageName);
            translation = resources.getString(resId);
        }

        return translation;
    }
}
