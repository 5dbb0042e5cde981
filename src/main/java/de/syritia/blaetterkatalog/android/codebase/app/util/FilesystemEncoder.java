/*
 * Maps strings to file-safe MD5 hex names through StringUtils.digest, and rethrows its checked
 * missing-algorithm exception as an unchecked one.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import java.security.NoSuchAlgorithmException;

/**
 * Turns arbitrary strings (identifiers, URLs) into names that are safe for the file system.
 */
public final class FilesystemEncoder {

    private FilesystemEncoder() {
    }

    /**
     * The MD5 of the string as 32 lower-case hex digits; null stays null.
     */
    public static String md5Hex(String text) {
        // This check is needed because StringUtils.digest would hash null as if it were the empty
        // string.
        if (text == null) {
            return null;
        }
        try {
            return StringUtils.digest(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available.", e);
        }
    }
}
