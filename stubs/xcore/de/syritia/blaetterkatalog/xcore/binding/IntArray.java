// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's int array binding.
package de.syritia.blaetterkatalog.xcore.binding;

public class IntArray {
    private final int[] values;

    public IntArray(int size) {
        values = new int[size];
    }

    public static IntArray create(int size) {
        return new IntArray(size);
    }

    public int size() {
        return values.length;
    }

    public int get(int index) {
        return values[index];
    }

    public void set(int index, int value) {
        values[index] = value;
    }
}
