/*
 * Streams an input through Android's pull parser and reports each start tag and end tag to an
 * ElementListener, passing the same state object each time. XmlPullParserExceptions thrown by the
 * listener are logged and the walk continues. A parser error while advancing ends the walk
 * quietly, keeping whatever state was built up to that point. IOExceptions propagate to the
 * caller.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlWalker<T> {
    public void walk(InputStream in, ElementListener<T> objectParser, T state) throws XmlPullParserException, IOException {

        XmlPullParser parser = Xml.newPullParser();
        // Relaxed mode lets the parser accept some markup that strict XML would reject.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        // The input is always decoded as UTF-8, whatever the document declares.
        parser.setInput(in, "UTF-8");
        // The first event is START_DOCUMENT, which the switch ignores. The loop runs until the
        // parser reports the end of the document or fails to advance.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = nextOrLogXmlError(parser, event)) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    try {
                        objectParser.readStart(parser, state);
                    } catch (XmlPullParserException e) {
                        Timber.w(e, "Could not handle inner XML parsing");
                    }
                    break;
                // Text and every other event type are skipped, so listeners see only tag
                // boundaries.
                case XmlPullParser.END_TAG: {
                    try {
                        objectParser.readEnd(parser, state);
                    } catch (XmlPullParserException e) {
                        Timber.w(e, "Could not handle inner XML parsing");
                    }
                }
            }
        }
    }

    // ends the walk when the parser fails to advance
    private int nextOrLogXmlError(XmlPullParser parser, int event) throws IOException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            Timber.w(e, "Found error parsing XML");
            // Returning END_DOCUMENT ends the loop in walk, so a truncated or broken document does
            // not raise an error.
            return XmlPullParser.END_DOCUMENT;
        }
    }
}
