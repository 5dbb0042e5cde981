/*
 * Converts date text from RSS and Atom feeds to Date and formats a Date back into a text that
 * parse(String) reads again. parse(String) tries the RSS forms first and, when all of them fail,
 * the Atom forms after normalizing fractions and offsets. Each form is tried through parseWith
 * with a fresh, non-lenient, US-locale SimpleDateFormat. A fresh formatter per attempt means no
 * SimpleDateFormat instance is ever shared, since that class keeps parsing state and is not
 * thread-safe.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the dates of RSS items (RFC 822) and Atom entries (RFC 3339), and writes dates in the
 * form that {@link #parse(String)} reads back.
 */
public final class DateParser {

    /** The form written by {@link #parse(Date)}: RFC 3339 with a numeric offset, in UTC. */
    private static final String STORAGE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Ordered from most to least detailed: SimpleDateFormat.parse need not consume the whole text,
     * so a shorter form tried first could accept a prefix and drop the rest.
     */
    private static final String[] RSS_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm Z",
            "dd MMM yyyy HH:mm:ss Z",
            "dd MMM yyyy HH:mm Z"
    };

    /**
     * The date-only form comes last because it would accept just the first ten characters of a
     * full timestamp and lose the time.
     */
    private static final String[] ATOM_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd"
    };

    private DateParser() {
    }

    /**
     * Reads an RSS or an Atom date. Null or blank text gives null.
     *
     * @throws ParseException if the text is in neither form
     */
    public static Date parse(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // When both readers fail, the Atom reader's exception propagates, and its message shows
        // the normalized text rather than the input.
        try {
            return parseRssDate(text);
        } catch (ParseException e) {
            return parseAtomDate(text);
        }
    }

    /**
     * Writes the date as RFC 3339 in UTC (for example "2020-05-01T08:30:00+0000"); null gives null.
     */
    public static String parse(Date date) throws ParseException {
        if (date == null) {
            return null;
        }
        // Writing "+0000" rather than "Z" lets the result be read back: "2020-05-01T08:30:00+0000"
        // fails the RSS forms, passes through Atom normalization unchanged and matches the first
        // Atom form.
        SimpleDateFormat format = new SimpleDateFormat(STORAGE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Reads an RFC 822 date as used in RSS pubDate, with or without the day name and seconds, with
     * a numeric offset or a zone name (for example "Fri, 01 May 2020 08:30:00 +0200" or "... GMT").
     */
    public static Date parseRssDate(String text) throws ParseException {
        // Trimming here covers callers that reach this method directly; a null text reaches
        // parseWith and fails there.
        return parseWith(text == null ? null : text.trim(), RSS_FORMATS);
    }

    /**
     * Reads an RFC 3339 date as used in Atom published/updated (for example
     * "2020-05-01T08:30:00Z", "2020-05-01T08:30:00.123+02:00"); fractions of a second are dropped.
     */
    public static Date parseAtomDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        String normalized = text.trim();
        // fractions of a second: "08:30:00.123+02:00" -> "08:30:00+02:00"
        normalized = normalized.replaceFirst("(T\\d{2}:\\d{2}:\\d{2})\\.\\d+", "$1");
        // "Z" -> "+0000"; "+02:00" -> "+0200" (SimpleDateFormat's Z reads RFC 822 offsets)
        if (normalized.endsWith("Z") || normalized.endsWith("z")) {
            normalized = normalized.substring(0, normalized.length() - 1) + "+0000";
        } else {
            // Only an offset at the very end is changed; a text without offset is left as is and
            // then only matches the date-only form.
            normalized = normalized.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        }
        return parseWith(normalized, ATOM_FORMATS);
    }

    private static Date parseWith(String text, String[] patterns) throws ParseException {
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            // A bare date carries no zone, so it is read as midnight UTC instead of midnight in
            // the device's zone.
            if ("yyyy-MM-dd".equals(pattern)) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                Date date = format.parse(text);
                if (date != null) {
                    return date;
                }
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        // Reached only when every form failed; the error offset is always 0.
        throw new ParseException("Unparseable date: \"" + text + "\"", 0);
    }
}
