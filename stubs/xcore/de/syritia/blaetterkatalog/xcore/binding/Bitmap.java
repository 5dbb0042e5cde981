// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the tile bitmap that PDFLoader fills for the engine.
package de.syritia.blaetterkatalog.xcore.binding;

public class Bitmap {
    private android.graphics.Bitmap nativeBitmap;
    private boolean error;

    public void setNativeBitmap(android.graphics.Bitmap nativeBitmap) {
        this.nativeBitmap = nativeBitmap;
    }

    public android.graphics.Bitmap getNativeBitmap() {
        return nativeBitmap;
    }

    public void setError() {
        error = true;
    }

    public boolean hasError() {
        return error;
    }
}
