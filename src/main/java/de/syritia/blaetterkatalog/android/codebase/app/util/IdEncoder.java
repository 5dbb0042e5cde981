/*
 * Wraps URLEncoder with UTF-8 and passes null through. The checked encoding exception is turned
 * into an unchecked one; it cannot occur, since every Java platform must support UTF-8.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes element identifiers so that they can be used as keys and file names. Plain identifiers
 * (letters, digits, '.', '-', '_', '*') stay as they are, so an identifier from the shelf matches
 * the same catalog id from elsewhere (e.g. the global search); any other character is
 * percent-encoded (UTF-8), which also keeps path separators out of file names.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    /**
     * The URL-encoded identifier; null stays null.
     */
    public static String encode(String id) {
        if (id == null) {
            return null;
        }
        try {
            // Spaces become '+' and other characters become percent-escapes, e.g. "a/b c" gives
            // "a%2Fb+c".
            return URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 is not available.", e);
        }
    }
}
