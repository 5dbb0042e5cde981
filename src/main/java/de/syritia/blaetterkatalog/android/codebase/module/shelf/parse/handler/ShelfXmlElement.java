/*
 * Start-tag handlers for the shelf XML, tried in declaration order with the first match winning.
 * Structural handlers match by tag name, push an ElementKind on the state's tag stack and create
 * the object to fill: a group nested through the node stack, group text, an edition held as the
 * current element, a product, a relation, or a supplement held as the previous element. Context
 * handlers further down match any tag while the state reports being inside such an object, and
 * they read that child's text into it. Nothing here pops either stack.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum ShelfXmlElement implements TagHandler<ParseState> {
    ROOT {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "root".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            // The shelf identifier falls back from id to name to the literal root; for example,
            // <root name="A"> gives identifier A and a null root identifier.
            state.getShelf().setIdentifier(getShelfId(parser));
            state.getShelf().setName(getAttribute(parser, "name"));
            state.getShelf().setRootIdentifier(getAttribute(parser, "id"));
        }
    }, ERROR {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "error".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            // Copies every attribute of the error tag by name into a new map handed to the state;
            // the tag's content is not read.
            Map<String, String> attributes = new HashMap<>();
            int currentAttributeCount = parser.getAttributeCount();
            for (int i = 0; i < currentAttributeCount; i++) {
                attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            state.setErrorAttributes(attributes);
        }
    }, GROUPS {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "groups".equals(tag);
        }

        // Reads nothing, but matching this wrapper tag ends the search, so later context handlers
        // such as GROUP_ATTRIBUTE never treat it as a child value.
        @Override
        public void read(XmlPullParser parser, ParseState state) {}
    }, GROUP {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "group".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            // The node stack's top is cast to ElementContainer, so a group can only open where the
            // top node is a container; after the push, the new group is the node that
            // GROUP_ATTRIBUTE fills.
            state.getTagStack().push(ParseState.ElementKind.GROUP);
            ElementGroup group = new ElementGroup();
            copyAttributes(parser, group);
            // attach the new group to its parent, then make it the current node
            ((ElementContainer) state.getNodeStack().peek()).addElement(group);
            state.getNodeStack().push(group);
        }
    }, GROUPTEXT {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "grouptext".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().push(ParseState.ElementKind.GROUPTEXT);
            // A new GroupText replaces any earlier one on the state and is then filled by
            // GROUPTEXT_ATTRIBUTE.
            state.setGroupText(new GroupText());
        }
    }, GROUPTEXT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Matches any tag not claimed by an earlier handler while the state reports group
            // text; only headline and text are stored, and other children are claimed and ignored.
            return element.isGroupText();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            String tag = parser.getName().toLowerCase();
            switch (tag) {
                case "headline":
                    // nextText returns the element's text content and leaves the parser on its end
                    // tag; surrounding whitespace is trimmed before storing.
                    state.getGroupText().setHeadline(parser.nextText().trim());
                    break;
                case "text":
                    state.getGroupText().setText(parser.nextText().trim());
                    break;
                default:
                    break;
            }
        }
    }, EDITIONS {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "editions".equals(tag);
        }

        // Like GROUPS, this claims the wrapper tag so that it is not read as a group attribute.
        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {}
    }, EDITION {
        @Override
        public boolean matches(String tag, ParseState element) {
            return "edition".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            // Each edition replaces the state's current element, and its XML attributes are copied
            // into the element's attribute map.
            state.getTagStack().push(ParseState.ElementKind.EDITION);
            state.setCurrentElement(new EditionElement());
            copyAttributes(parser, state.getCurrentElement());
        }
    }, EDITION_PRODUCT {
        @Override
        public boolean matches(String tag, ParseState element) {
            // A product tag starts a product only while the state reports an edition; anywhere
            // else the tag falls through to later handlers.
            return element.isEdition() &&
                   "product".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().push(ParseState.ElementKind.PRODUCT);
            state.setProduct(new Product());
        }
    }, RELATION {
        @Override
        public boolean matches(String tag, ParseState element) {
            return element.isEdition() &&
                   "relation".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().push(ParseState.ElementKind.RELATION);
            state.setRelation(new Relation());
        }
    }, EDITION_SUPPLEMENT {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Placed before both relation context handlers, so an edition_supplement tag inside a
            // relation opens a supplement instead of being read as a relation child.
            return element.isRelation() &&
                   "edition_supplement".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().push(ParseState.ElementKind.EDITION_SUPPLEMENT);
            // The supplement is kept as the state's previous element, separate from the current
            // edition, and the relation takes its identifier from the supplement's id attribute.
            state.setPreviousElement(new EditionElement());
            copyAttributes(parser, state.getPreviousElement());
            state.getRelation().setIdentifier(getAttribute(parser, "id"));
        }
    }, EDITION_SUPPLEMENT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Every unclaimed child inside a supplement becomes one of its attributes, with the
            // supplement_ prefix removed.
            return element.isEditionSupplement();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            readSupplementAttribute(state.getPreviousElement(), parser);
        }
    }, RELATION_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Only relationtype is stored; other children of a relation are claimed and ignored.
            return element.isRelation();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            String tag = parser.getName().toLowerCase();
            switch (tag) {
                case "relationtype":
                    state.getRelation().setRelationType(parser.nextText().trim());
                    break;
                default:
                    break;
            }
        }
    }, EDITION_PRODUCT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            return element.isProduct();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            String tag = parser.getName().toLowerCase();
            switch (tag) {
                case "prod_ident":
                    state.getProduct().setProductIdentifier(parser.nextText().trim());
                    break;
                case "info":
                    state.getProduct().setInfo(parser.nextText().trim());
                    break;
                case "valid_duration":
                    state.getProduct().setValidDuration(parser.nextText().trim());
                    break;
                case "consumable":
                    // Only the exact text 1 makes a product consumable; 0, true or an empty value
                    // all give false.
                    state.getProduct().setConsumable("1".equalsIgnoreCase(parser.nextText().trim()));
                    break;
                case "trans_id":
                    state.getProduct().setTransactionId(parser.nextText().trim());
                    break;
                default:
                    break;
            }
        }
    }, EDITION_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Inside an edition, every unclaimed child is stored as an edition attribute except
            // the products and relations wrapper tags.
            return element.isEdition() &&
                 ! "products".equals(tag) &&
                 ! "relations".equals(tag);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            readAttribute(state.getCurrentElement(), parser);
        }
    }, GROUP_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParseState element) {
            // Last in order, so inside a group only tags that no handler above claims become
            // attributes of the node on top of the node stack, which is cast to Element.
            return element.isGroup();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            readAttribute((Element) state.getNodeStack().peek(), parser);
        }
    };

    /**
     * Returns null when the parser has no text for the current event; otherwise returns the text
     * with surrounding whitespace removed.
     */
    private static String getTrimmedText(XmlPullParser parser) {
        String text = parser.getText();
        return text == null ? null : text.trim();
    }

    private static void readSupplementAttribute(Element element, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Removes every occurrence of supplement_; for example, supplement_name becomes name,
        // which also sets the supplement's name below.
        String name = parser.getName().replace("supplement_", "");
        // Advances exactly one event and reads that event's text, so unlike nextText the parser is
        // not moved onto the end tag.
        parser.next();
        String value = getTrimmedText(parser);
        if (value != null) {
            element.getAttributes().put(name, value);
        }

        if ("name".equals(name)) {
            element.setName(value);
        }
    }

    private static String getShelfId(XmlPullParser parser) {
        if (getAttribute(parser, "id") != null) {
            return getAttribute(parser, "id");
        }
        if (getAttribute(parser, "name") != null) {
            return getAttribute(parser, "name");
        }
        return "root";
    }

    private static void readAttribute(Element element, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The raw tag name is the key, so the stored key keeps its original case even though
        // dispatch used the lowercased name.
        String name = parser.getName();
        parser.next();
        String value = getTrimmedText(parser);
        if (value != null) {
            element.getAttributes().put(name, value);
        }

        // A name child also sets the element name, even when the value is null and was therefore
        // not put in the attribute map.
        if ("name".equals(name)) {
            element.setName(value);
        }
    }

    private static void copyAttributes(XmlPullParser parser, Element element) {
        // Copies every XML attribute of the current start tag into the element's map, overwriting
        // entries that have the same name.
        for (int i = 0, len = parser.getAttributeCount(); i < len; i++) {
            element.getAttributes().put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    private static String getAttribute(XmlPullParser parser, String name) {
        // Looks up the attribute by name with a null namespace and returns null when the attribute
        // is absent.
        return parser.getAttributeValue(null, name);
    }
}
