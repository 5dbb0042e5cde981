// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's string array binding.
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

public class StringArray {
    private final List<String> values = new ArrayList<>();

    public int size() {
        return values.size();
    }

    public String get(int index) {
        return values.get(index);
    }

    public void add(String value) {
        values.add(value);
    }
}
