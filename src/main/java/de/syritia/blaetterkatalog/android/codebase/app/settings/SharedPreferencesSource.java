/*
 * Read-only settings source over a private SharedPreferences file, loaded in the constructor.
 * String reads fall back to boolean values.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferencesSource implements SettingsSource {
    private SharedPreferences prefs;
    private final String name;
    private final Context context;

    
    public SharedPreferencesSource(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
        load();
    }

    @Override
    public void load() {
        // Unlike the mutable variant, the context is not checked for null here.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasKey(String key) {
        return prefs != null && prefs.contains(key);
    }

    @Override
    public String getString(String key, String defValue) {
        if (!hasKey(key))
            return defValue;
        String stringVal = defValue;
        try {
            // getString throws ClassCastException when the stored value is not a String.
            stringVal = prefs.getString(key, null);
        }
        catch (ClassCastException e) {
            // The value may be stored as a boolean
            try {
                // A stored boolean true is returned as "true". Any other type throws again, is
                // caught below, and leaves stringVal at defValue; e.g. a stored int 5 returns
                // defValue.
                stringVal = Boolean.valueOf(prefs.getBoolean(key, false)).toString();
            }
            catch (ClassCastException e1) {
                // Fine - we return the default value
            }
        }
        return stringVal;
    }

}
