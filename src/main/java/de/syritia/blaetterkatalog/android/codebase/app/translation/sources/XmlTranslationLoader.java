/*
 * Reads a translation file with an XmlPullParser into a key/value map. The root element must be
 * "inc"; each "string" element adds its first attribute as the key and its second as the value,
 * and any other element is skipped with everything nested inside it. A missing file, read error or
 * parse error is logged, and the result is the empty map. The input stream is closed in every
 * case.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation.sources;

import android.util.Xml;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import timber.log.Timber;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlTranslationLoader {

    /* skips the current element including all nested elements */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Must be called on a start tag, because the depth count below assumes that tag is already
        // open.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        // For <a><b/></a> starting on <a>: <b> raises depth to 2, </b> lowers it to 1, </a> lowers
        // it to 0, leaving the parser on a's end tag.
        int depth = 1;

        while (depth != 0) {

            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;

                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }

    }

    Map<String, String> loadTranslations(String path) {

        Map<String, String> translations = new HashMap<>();
        FileInputStream stream = null;

        Timber.d("Using localization-path: '%s' to load hx translations.", path);

        try {

            stream = new FileInputStream(path);

            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, "UTF-8");

            // Moves to the root start tag past the XML declaration and whitespace, and throws
            // XmlPullParserException if text comes first.
            parser.nextTag();

            // The map is assigned only when reading finishes, so an exception partway through
            // returns the empty map instead of partial entries.
            translations = readStrings(parser);

        } catch (FileNotFoundException e) {
            Timber.w("Possible error initializing HxTranslationLoader: '%s'.", e.getMessage());
        } catch (IOException e) {
            Timber.e(e, "Possible error initializing HxTranslationLoader: 'IOException reading xml: %s'.", e.getMessage());
        } catch (XmlPullParserException e) {
            Timber.e(e, "Possible error initializing HxTranslationLoader: 'XMLParserException reading xml: %s'.", e.getMessage());
        } finally {
            FileUtils.closeQuietly(stream);
        }

        return translations;
    }

    private Map<String, String> readStrings(XmlPullParser parser) throws IOException, XmlPullParserException {

        Map<String, String> strings = new HashMap<>();

        // Throws XmlPullParserException unless the current tag is the "inc" root.
        parser.require(XmlPullParser.START_TAG, null, "inc");

        // Scans to the end of the document, so text and end tags are ignored and the contents of
        // "string" elements are still visited.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("string")) {
                        // Attributes are read by position, not by name: each "string" element
                        // needs at least two, key first and value second. A repeated key keeps the
                        // later value.
                        String key = parser.getAttributeValue(0);
                        String value = parser.getAttributeValue(1);
                        strings.put(key, value);
                    } else {
                        skipElement(parser);
                    }
                    break;
            }
        }

        return strings;
    }

}
