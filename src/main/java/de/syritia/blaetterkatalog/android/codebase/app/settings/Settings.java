package de.syritia.blaetterkatalog.android.codebase.app.settings;

/**
 * Unified access to settings from several sources, with writable storage in shared preferences and
 * an in-memory object map.
 */
public interface Settings {
    /**
     * Enum, der die verschiedenen Preference-Files definiert
     */
    public static enum StorageType {
        /**
         * The only storage type; store and remove do nothing when no storage is registered for the
         * given type.
         */
        SHARED_PREFS
    }

    /**
     * Packt einen Schlüssel in das Preferences-Verzeichnis
     * 
     * @param key   Der Schlüssel
     * @param value Der Wert
     * @param type  Das Preferences-Verzeichnis
     */
    void store(final String key, final String value, final StorageType type);

    /**
     * Führt ein Commit auf das (aktuelle) Preferences-Verzeichnis durch
     */
    void commit();

    /**
     * Gibt die UDID zurück, oder erzeugt eine neue, falls diese noch nicht gespeichert wurde
     *
     * @return Die UDID
     */
    String getUdid();

    /**
     * Gibt die EID zurück
     *
     * @return Die EID
     */
    String getEid();

    /**
     * Stellt fest, ob es für diesen Schlüssel einen Wert gibt
     *
     * @param key Der Schlüssel
     * @return True, falls es einen Wert gibt
     */
    boolean isSet(final String key);

    /**
     * Entfernt einen Schlüssel und dessen Wert aus dem Preferences-Verzeichnis
     *
     * @param key  Der Schlüssel
     * @param type Das Preferences-Verzeichnis
     */
    void remove(final String key, final StorageType type);

    /**
     * Holt einen Wert unter einem bestimmten Schlüssel
     *
     * @param key Der Schlüssel
     * @return Der Wert oder null, falls es keinen Wert gibt
     */
    String getStringOrNull(final String key);

    /**
     * Stellt fest, ob es für diesen Schlüssel einen Wert gibt
     *
     * @param key Der Schlüssel
     * @return True, falls es einen Wert gibt
     */
    boolean hasValue(final String key);

    /**
     * Holt eine Konfigurationseinstellung aus den Application-Properties
     * 
     * @param key    Der Schlüssel für die Einstellung
     * @param defVal Der Default-Wert der Einstellung
     * @return Der Wert der Einstellung oder der Default-Wert
     */
    String getProperty(final String key, final String defVal);

    /**
     * Holt einen Wert unter einem bestimmten Schlüssel. Die Preference-Verzeichnisse
     * werden in der folgenden Reihenfolge abgefragt:
     * 1. Application-Properties
     * 2. BK.properties
     * 3. MutableSharedPreferences
     * 4. NME-SharedPreferences
     * 5. Runtime-Preferences
     * 6. Default-Properties
     * 
     * @param key    Der Schlüssel
     * @param defVal Der Default-Wert
     * @return Der Wert oder der Default-Wert
     */
    String getString(final String key, final String defVal);

    /**
     * Stellt fest, ob der Wert unter dem übergebenen Schlüssel false ist (die Groß/Kleinschreibung wird ignoriert)
     *
     * @param key Der Schlüssel
     * @return True, falls der Wert false ist, oder falls der Schlüssel nicht existiert
     */
    boolean isFalse(final String key);

    /**
     * Stellt fest, ob der Wert unter dem übergebenen Schlüssel true ist (die Groß/Kleinschreibung wird ignoriert)
     *
     * @param key Der Schlüssel
     * @return True, falls der Wert true ist
     */
    boolean isTrue(final String key);

    /**
     * Holt einen boolschen Wert unter einem bestimmten Schlüssel
     * 
     * @param key    Der Schlüssel
     * @param defVal Der Default-Wert
     * @return Der Wert oder der Default-Wert
     */
    boolean getBoolean(final String key, final String defVal);

    /**
     * Packt ein Objekt unter einem Schlüssel ins In-Memory-Verzeichnis ("storage-type": "just-now :-}")
     *
     * @param key   Der Schlüssel
     * @param value Der Wert
     */
    void setObject(final String key, final Object value);

    /**
     * Holt ein Objekt unter einem Schlüssel aus dem In-Memory-Verzeichnis ("storage-type": "just-now :-}")
     *
     * @param key    Der Schlüssel
     * @param defVal Der Default-Wert
     * @return Das Objekt oder der Default-Wert
     */
    Object getObject(final String key, final Object defVal);

    /**
     * Lädt die BK.properties neu
     */
    void reload();
}
