/*
 * Pairs a test of whether a handler applies to a tag name in the current state with the action
 * that reads the tag.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface TagHandler<T> {

    public boolean matches(String name, T state);

    public void read(XmlPullParser parser, T state) throws IOException, XmlPullParserException;
}
