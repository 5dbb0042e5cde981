/*
 * Parses a shelf XML stream into a Shelf by running an XmlWalker with this object as the listener
 * and a new ParseState for each call. Start tags go to the ShelfXmlElement handlers and end tags
 * to the ShelfTag handlers, and the filled state then builds the result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.XmlErrorResponseException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

public class ShelfParser implements ElementListener<ParseState> {
    public Shelf parse(InputStream in) throws XmlPullParserException, IOException, XmlErrorResponseException {
        Timber.d("start parsing shelf");
        XmlWalker<ParseState> walker = new XmlWalker<>();
        ParseState parseState = new ParseState();
        walker.walk(in, this, parseState);
        return parseState.buildShelf();
    }

    @Override
    public void readStart(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
        parseElement(ShelfXmlElement.values(), parser, state);
    }

    @Override
    public void readEnd(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
        parseElement(ShelfTag.values(), parser, state);
    }

    private void parseElement(TagHandler<ParseState>[] tagHandlers, XmlPullParser parser, ParseState shelfElement) throws IOException, XmlPullParserException {
        // Tag names are lowercased, so matching ignores case and the handlers compare against
        // lowercase literals.
        String tag = parser.getName().toLowerCase();
        // The first handler whose matches returns true reads the tag and the search stops, so enum
        // declaration order decides priority; a tag that no handler claims is skipped.
        for (TagHandler<ParseState> tagHandler : tagHandlers) {
            if (tagHandler.matches(tag, shelfElement)) {
                tagHandler.read(parser, shelfElement);
                break;
            }
        }
    }

}
