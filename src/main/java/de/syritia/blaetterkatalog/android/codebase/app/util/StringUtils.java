/*
 * Null-tolerant string checks and joins, plus the key derivations. digest produces MD5 hex over
 * UTF-8, hash wraps it with a hashCode fallback, and toItemId is hash under another name so that
 * incoming ids and feed keys agree. digest, encode and hash all treat null like the empty string.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers: empty checks, joining, and the hashes used as item keys and file names.
 */
public final class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Lower-case digits, indexed by nibble value 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    /**
     * True for null or a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Same as {@link #isEmpty(CharSequence)}.
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /**
     * Same as {@link #isNotEmpty(CharSequence)}.
     */
    public static boolean isNotNullOrEmpty(CharSequence text) {
        return isNotEmpty(text);
    }

    /**
     * True if the sequence holds at least one character that is not whitespace.
     */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        // Character.isWhitespace does not count a non-breaking space, so a string of only that
        // character still has text.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The parts joined with the separator; null parts are left out.
     */
    public static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part == null) {
                    continue;
                }
                // The separator goes only between appended parts, so join(",", "a", null, "b") is
                // "a,b". An empty part does get its separator unless it comes first, e.g. ("a",
                // "", "b") gives "a,,b".
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * The MD5 digest of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String digest(String text) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bytes = md5.digest(nullToEmpty(text).getBytes(UTF_8));
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xff is -1, -1 >> 4 is still -1, and & 0x0f
            // yields 15, giving "ff". The 16 digest bytes make 32 characters.
            hex[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(hex);
    }

    /**
     * The text as URL- and file-name-safe Base64 (no padding, no line breaks).
     */
    public static String encode(String text) {
        // No padding: "ab" encodes to "YWI" instead of "YWI=". URL_SAFE uses '-' and '_' in place
        // of '+' and '/'.
        return Base64.encodeToString(nullToEmpty(text).getBytes(UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * A stable key for the text: its {@link #digest(String)}, or its Java hash code should MD5 be
     * unavailable.
     */
    public static String hash(String text) {
        try {
            return digest(text);
        } catch (NoSuchAlgorithmException e) {
            // The fallback is a decimal, possibly negative number, so keys made this way never
            // match MD5 keys.
            return String.valueOf(nullToEmpty(text).hashCode());
        }
    }

    /**
     * The item key for an identifier sent from outside (for example a push message's news id):
     * the same {@link #hash(String)} that the feed items use as their key.
     */
    public static String toItemId(String identifier) {
        return hash(identifier);
    }
}
