/*
 * Callback pair that the XML walker calls on every start tag and end tag. The same caller-supplied
 * state object is passed to every call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface ElementListener<T> {

    public void readStart(XmlPullParser parser, T state) throws XmlPullParserException, IOException;

    public void readEnd(XmlPullParser parser, T state) throws XmlPullParserException, IOException;
}
