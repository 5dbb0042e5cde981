/*
 * Turns an XML input stream into a Shelf by handing the stream to the handler-package parser, then
 * flattening the result when the root holds a single group. XML and I/O failures are wrapped in
 * ShelfParseException. An XmlErrorResponseException is not caught here, so it reaches the caller
 * unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

import org.xmlpull.v1.XmlPullParserException;

public class ShelfParser {

    public Shelf parse(InputStream inputStream) throws ShelfParseException, XmlErrorResponseException {
        Timber.d("parsing shelf start");
        try {
            long time = System.currentTimeMillis();
            // Fully qualified because this class shares its simple name with the handler parser. A
            // new instance is created for each call.
            de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler.ShelfParser handler = new de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler.ShelfParser();
            Shelf shelf = handler.parse(inputStream);
            // a single group in root is unwrapped:
            // root->group->(edition|group)*
            // becomes root->(edition|group)*
            if (shelf.getElements().size() == 1 && shelf.getElements().get(0).isContainer()) {
                Timber.i("found shelf with only one group in root. Moving all sub elements into root");
                // The child list is read before the group is removed, so the children survive it.
                // The group's own attributes, such as its headline, are dropped. Example: root [G]
                // with G = [A, B] becomes [A, B]. Their sortOrder values 0 and 1 were assigned
                // inside G and still match their new root positions.
                List<Element> newRoot = ((ElementGroup) shelf.getElements().get(0)).getElements();
                shelf.getElements().remove(0);
                shelf.getElements().addAll(newRoot);
            }
            Timber.d("parsing took %s ms", Long.toString(System.currentTimeMillis() - time));
            return shelf;
        } catch (XmlPullParserException | IOException e) {
            throw new ShelfParseException("Could not load shelf xml", e);
        }
    }
}
