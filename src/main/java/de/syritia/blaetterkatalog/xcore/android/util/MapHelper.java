/*
 * Copies an engine StringMap into a java.util.HashMap by walking its key array.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.StringArray;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;

import java.util.HashMap;

/**
 * Converts the engine's maps into Java maps.
 */
public final class MapHelper {

    private MapHelper() {
    }

    /** The entries of the map; an empty map for null. */
    public static HashMap<String, String> convertMap(StringMap map) {
        HashMap<String, String> result = new HashMap<>();
        if (map == null) {
            // Returns a new empty map rather than null, so callers can iterate without a check.
            return result;
        }
        StringArray keys = map.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            // Each key is looked up again in the engine map. The result's iteration order follows
            // HashMap, not the key array.
            result.put(keys.get(i), map.get(keys.get(i)));
        }
        return result;
    }
}
