package de.syritia.blaetterkatalog.android.codebase.app.util;

/**
 * Encodes element identifiers into a fixed-length form that is also used as the file name of an
 * element's stored cover.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    /**
     * The MD5 hex of the identifier (see {@link FilesystemEncoder#md5Hex(String)}); null stays null.
     */
    public static String encode(String id) {
        return FilesystemEncoder.md5Hex(id);
    }
}
