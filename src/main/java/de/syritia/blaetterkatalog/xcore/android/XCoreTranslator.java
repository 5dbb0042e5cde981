/*
 * Looks a key up in the translation map that the data bundle holds, and fetches that map anew on
 * each call.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import java.util.Map;

/**
 * Localizes the viewer's texts from the translations handed in with the catalog (keys such as
 * "common_button_close"). A key without translation is returned as it is.
 */
public class XCoreTranslator {
    private final Context context;
    private final XCoreDataBundle xCoreDataBundle;

    public XCoreTranslator(Context context, XCoreDataBundle xCoreDataBundle) {
        this.context = context;
        this.xCoreDataBundle = xCoreDataBundle;
    }

    public String translate(String key) {
        Map<String, String> translations = xCoreDataBundle.getTranslations();
        // A null map and a key mapped to null both end up here as null, so the caller never gets
        // null back for a non-null key.
        String text = translations != null ? translations.get(key) : null;
        return text != null ? text : key;
    }
}
