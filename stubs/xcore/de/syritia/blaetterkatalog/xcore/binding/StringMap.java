// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's string-to-string map binding (link parameters, e.g. add-to-cart event data).
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringMap {
    private final Map<String, String> values = new LinkedHashMap<>();

    public StringArray getKeys() {
        StringArray keys = new StringArray();
        for (String key : values.keySet()) {
            keys.add(key);
        }
        return keys;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }
}
