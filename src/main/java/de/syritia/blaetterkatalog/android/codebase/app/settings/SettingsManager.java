/*
 * Merges several key/value sources behind the Settings interface. A read checks
 * application.properties from the assets first. If the key is not there, it tries bk.properties in
 * configDir, the mutable prefs, the nme prefs, the runtime prefs and default.properties from the
 * assets, in that order; the first source holding the key wins, and double quotes are stripped
 * from the result. Writes reach only the mutable prefs, through the storages map. All sources are
 * built lazily, and their file and preference names are themselves looked up in
 * application.properties.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Class SettingsManager provides a unified access to
 * application settings grouped in multiple storages.
 *
 */
public class SettingsManager implements Settings {
    
    /**
     * Key in application.properties that names the file read from configDir. The default is
     * "bk.properties".
     */
    private static final String BK_PROPERTIES_KEY = "localization.settingsprovider.filename";

    private final Context context;
    private SettingsSource appProperties;
    private SettingsSource defaultProperties;
    private SettingsSource bkProperties;
    private SharedPreferencesSource nmePrefs;
    private SharedPreferencesSource runtimePrefs;
    private MutableSharedPreferencesSource mutablePrefs;
    private Map<StorageType, MutableSettings> storages;
    private List<SettingsSource> sources;
    private final File configDir;
    private String eid;
    private String udid;
    /**
     * In-memory only: objects stored here are never persisted and are lost with this instance.
     */
    private Map<String, Object> memoryCache = new HashMap<>();

    public SettingsManager(Context context, File configDir) {
        this.context = context.getApplicationContext();
        this.configDir = configDir;
    }

    @Override
    public void store(String key, String value, StorageType type) {
        ensureStorages();
        // A StorageType with no mapped storage is silently ignored. Only SHARED_PREFS is mapped.
        if (storages.get(type) != null) {
            storages.get(type).putString(key, value);
        }
    }

    @Override
    public void commit() {
        ensureStorages();
        // The mutable prefs already apply on every put and remove, so this mostly re-applies.
        for(MutableSettings settings: storages.values()) {
            settings.commit();
        }
    }

    @Override
    public String getUdid() {
        // The value is cached in the field after the first lookup through the full chain. If no
        // source has "bkudid", a random UUID is created and stored in the mutable prefs, so later
        // runs find it there.
        if (udid == null) {
            udid = this.getStringOrNull("bkudid");
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                this.store("bkudid", udid, StorageType.SHARED_PREFS);
            }
            Timber.i("Generated UUID: '%s'.", udid);
        }
        return udid;
    }

    @Override
    public String getEid() {
        if (eid == null) {
            // Nothing is generated here. A missing eid stays null and is looked up again on the
            // next call.
            eid = this.getStringOrNull("bkeid");
        }
        return eid;
    }

    @Override
    public boolean isSet(String key) {
        // Only application.properties is consulted, unlike hasValue. A key present only in
        // bk.properties gives isSet false but hasValue true.
        String value = this.getProperty(key, null);
        return value != null && !value.isEmpty();
    }

    @Override
    public void remove(String key, StorageType type) {
        ensureStorages();
        if (storages.get(type) != null) {
            storages.get(type).remove(key);
        }
    }

    @Override
    public String getStringOrNull(String key) {
        return this.getString(key, null);
    }

    @Override
    public boolean hasValue(String key) {
        // An empty string counts as no value. The lookup runs twice.
        return this.getStringOrNull(key) != null && !this.getStringOrNull(key).isEmpty();
    }

    @Override
    public String getProperty(String key, String defVal) {
        if (appProperties == null) {
            loadAppProperties();
        }
        String value = appProperties.getString(key, defVal);
        // Every double quote is removed, including ones inside the value: "\"a\"b" becomes "ab".
        return value != null ? value.replace("\"","") : value;
    }

    @Override
    public String getString(String key, String defVal) {
        // application.properties overrides every other source. Passing null makes a missing key
        // fall through to the chain.
        String value = this.getProperty(key, null);
        if (value == null) {
            ensureSources();
            for (SettingsSource source: sources) {
                // hasKey decides, so the first source containing the key is used even when later
                // sources also hold it.
                if (source.hasKey(key)) {
                    value = source.getString(key, defVal);
                    return value != null ? value.replace("\"","") : value;
                }
            }
            return defVal;
        }
        // Already stripped of quotes by getProperty.
        return value;
    }

    @Override
    public boolean isFalse(String key) {
        // True for a missing key or "false" in any case. Any other value, e.g. "0", gives false.
        return this.getStringOrNull(key) == null || "false".equalsIgnoreCase(this.getStringOrNull(key));
    }

    @Override
    public boolean getBoolean(String key, String defVal) {
        // Only application.properties is read, and the default is a string: getBoolean(k, "true")
        // with k absent returns true.
        return "true".equalsIgnoreCase(this.getProperty(key, defVal));
    }

    @Override
    public void setObject(String key, Object value) {
        // A null value removes the key, so getObject afterwards returns defVal rather than null.
        if (value == null && memoryCache.containsKey(key)) {
            memoryCache.remove(key);
        }
        else if (value != null) {
            memoryCache.put(key, value);
        }
    }

    @Override
    public void reload() {
        // Re-Init BK.properties
        bkProperties = null;
        // Only bk.properties is recreated and re-read. The other sources keep their cached
        // instances, and the list is rebuilt with the same precedence.
        initSources();
    }

    @Override
    public boolean isTrue(String key) {
        return this.getStringOrNull(key) != null && "true".equalsIgnoreCase(this.getStringOrNull(key));
    }

    @Override
    public Object getObject(String key, Object defVal) {
        if (memoryCache.containsKey(key))
            return memoryCache.get(key);
        else
            return defVal;
    }

    private void ensureSources() {
        if (sources == null)
            initSources();
    }

    private void ensureStorages() {
        if (storages == null)
            initStorages();
    }

    private SettingsSource getDefaultProperties() {
        if (defaultProperties == null) {
            // Placed last in the chain, so it supplies a value only when no other source has the
            // key.
            defaultProperties = new AssetSettingsSource(context.getAssets(), "default.properties");
            defaultProperties.load();
        }
        return defaultProperties;
    }

    private SettingsSource getBkProperties() {
        if (bkProperties == null) {
            // The name comes from application.properties and is resolved against configDir.
            final String filename = getProperty(BK_PROPERTIES_KEY, "bk.properties");
            File settingsFile = new File(configDir, filename);
            bkProperties = new PropertiesSource(settingsFile);
            bkProperties.load();
        }
        return bkProperties;
    }

    private SharedPreferencesSource getNmePrefs() {
        if (nmePrefs == null) {
            final String prefsName = getProperty("settings.provider.nme.prefidentifier", "nmeAppPrefs");
            // SharedPreferencesSource loads itself in its constructor, so no separate load call is
            // needed.
            nmePrefs = new SharedPreferencesSource(context, prefsName);
        }
        return nmePrefs;
    }
    
    private SharedPreferencesSource getRuntimePrefs() {
        if (runtimePrefs == null) {
            final String prefsName = getProperty("settings.provider.runtime.prefidentifier", "BkSharedPreferences");
            runtimePrefs = new SharedPreferencesSource(context, prefsName);
        }
        return runtimePrefs;
    }

    private MutableSharedPreferencesSource getMutablePrefs() {
        if (mutablePrefs == null) {
            final String prefsName = getProperty("settings.provider.mutable.prefidentifier", "bkAppMutablePrefs");
            // The same instance serves both sources and storages, so a value written with store is
            // visible to getString at once.
            mutablePrefs = new MutableSharedPreferencesSource(context, prefsName);
        }
        return mutablePrefs;
    }

    private void loadAppProperties() {
        // Loaded once; reload does not refresh it.
        appProperties = new AssetSettingsSource(context.getAssets(), "application.properties");
        appProperties.load();
    }

    private void initSources() {
        // The insertion order here is the read precedence after application.properties.
        sources = new ArrayList<>();
        sources.add(getBkProperties());
        sources.add(getMutablePrefs());
        sources.add(getNmePrefs());
        sources.add(getRuntimePrefs());
        sources.add(getDefaultProperties());
    }
    
    private void initStorages() {
        storages = new HashMap<>();
        storages.put(StorageType.SHARED_PREFS, getMutablePrefs());
    }

}
