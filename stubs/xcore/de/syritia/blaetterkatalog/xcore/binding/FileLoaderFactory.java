// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): resolves files of the opened catalog. The engine sets the catalog's content folder
// (<catalog folder>/blaetterkatalog/blaetterkatalog) when it opens a downloaded catalog.
package de.syritia.blaetterkatalog.xcore.binding;

import java.io.File;

public class FileLoaderFactory {
    private static File contentDir;

    public static void setContentDirectory(File dir) {
        contentDir = dir;
    }

    /** The file at the path below the content folder, or null when no catalog is open or it is missing. */
    public static File getOfflineFile(String relativePath) {
        if (contentDir == null) {
            return null;
        }
        File file = new File(contentDir, relativePath);
        return file.isFile() ? file : null;
    }
}
