/*
 * Keeps one display setting, the page shadow, in three places at once: the shared
 * CatalogDisplayConfiguration, the engine and a private shared-preferences file. The constructor
 * loads the stored value into the configuration and the engine, and setShowShadow writes all
 * three.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.content.SharedPreferences;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCore;

/**
 * Applies the display settings chosen in the catalog settings panel to the viewer's engine and
 * keeps them in the shared preferences, so the next catalog opens with them.
 */
public class CatalogSettingsController {
    private static final String PREFERENCES = "BkSharedPreferences";
    private static final String KEY_SHADOW = "pref_shadow";

    private final Context context;
    private final XCore xCore;
    private final CatalogDisplayConfiguration displayConfiguration;

    public CatalogSettingsController(Context context, XCore xCore, CatalogDisplayConfiguration displayConfiguration) {
        this.context = context;
        this.xCore = xCore;
        this.displayConfiguration = displayConfiguration;
        // A stored value wins; without one, the configuration's own value is kept and serves as
        // the default.
        displayConfiguration.setShowShadow(preferences().getBoolean(KEY_SHADOW, displayConfiguration.isShowShadow()));
        xCore.setShowShadow(displayConfiguration.isShowShadow());
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isShowShadow() {
        return displayConfiguration.isShowShadow();
    }

    public void setShowShadow(boolean showShadow) {
        displayConfiguration.setShowShadow(showShadow);
        xCore.setShowShadow(showShadow);
        // apply() writes in the background, so the call returns at once.
        preferences().edit().putBoolean(KEY_SHADOW, showShadow).apply();
    }
}
