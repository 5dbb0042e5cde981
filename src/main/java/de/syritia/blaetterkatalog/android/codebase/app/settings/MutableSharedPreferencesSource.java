/*
 * Settings source over a private SharedPreferences file that can also be written. The constructor
 * loads the preferences. Reads go through hasKey first. Writes share one cached Editor, and each
 * put or remove calls commit at once, which applies the change.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import timber.log.Timber;

class MutableSharedPreferencesSource implements SettingsSource, MutableSettings {
    private final Context context;
    private final String name;
    private SharedPreferences prefs;
    private Editor editor;

    public MutableSharedPreferencesSource(Context context, String name) {
        // Only the application context is kept. load checks it for null; in that case prefs stays
        // null, every read reports the key as missing, and every write only logs.
        this.context = context.getApplicationContext();
        this.name = name;
        load();
    }

    @Override
    public void load() {
        if (this.context != null) {
            // MODE_PRIVATE limits the file to this app. The same name returns the same
            // SharedPreferences object within the process.
            prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        else {
            Timber.e("Unable to load mutable preferences: 'App-Context can't be retrieved!'.");
        }
    }

    @Override
    public void putString(String key, String value) {
        if (prefs != null) {
            Editor editor = getEditor();
            if (editor != null) {
                editor.putString(key, value);
                // Every put is committed immediately, so a later call to MutableSettings.commit
                // only applies the same editor again.
                commit();
            } else {
                Timber.e("Can't persist: '%s'. Editor can't be retrieved.", key);
            }
        }
        else {
            Timber.e("Can't persist: '%s'. Preference instance is null.", key);
        }
    }

    @Override
    public void commit() {
        Editor editor = getEditor();
        if (editor != null) {
            // apply updates memory at once and writes to disk in the background. The editor stays
            // cached and is reused for the next change.
            editor.apply();
        } else {
            Timber.e("Can't execute commit on Preferences: Editor can't be retrieved.");
        }
    }

    @Override
    public boolean hasKey(String key) {
        return prefs != null && prefs.contains(key);
    }

    @Override
    public String getString(String key, String defValue) {
        // A missing key and a null prefs both return defValue without reading prefs.
        if (!hasKey(key))
            return defValue;

        // If the key holds a value that is not a String, getString throws ClassCastException,
        // which reaches the caller.
        return prefs.getString(key, defValue);
    }

    @Override
    public void remove(String key) {
        if (prefs != null) {
            Editor editor = getEditor();
            if (editor != null) {
                editor.remove(key);
                commit();
            } else {
                Timber.e("Can't remove: '%s'. Editor can't be retrieved.", key);
            }
        }
        else {
            Timber.e("Can't remove: '%s'. SharedPreference-Instance is null.", key);
        }

    }

    @SuppressLint("CommitPrefEdits")
    private Editor getEditor() {
        if(prefs == null)
            return null;

        // Created once and kept for every later put and remove.
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
