/*
 * Maps a file extension to a MIME type through Android's MimeTypeMap, and falls back to
 * application/octet-stream for null, empty or unknown extensions.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of the documents an element may point to.
 */
public final class MimeTypes {

    /** Used when the extension is unknown. */
    public static final String DEFAULT = "application/octet-stream";

    private MimeTypes() {
    }

    /**
     * The MIME type for a file extension (without the dot, any case), or {@link #DEFAULT}.
     */
    public static String getMimeType(String extension) {
        if (extension == null || extension.isEmpty()) {
            return DEFAULT;
        }
        // Lower-casing with Locale.US keeps the lookup the same under locales such as Turkish,
        // where 'I' does not become 'i'; for example, PDF is looked up as pdf.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type != null ? type : DEFAULT;
    }
}
