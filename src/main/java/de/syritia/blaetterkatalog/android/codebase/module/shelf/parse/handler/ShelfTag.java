/*
 * Each constant handles the close of one shelf XML tag. matches checks the tag name and, for most
 * constants, that the top of the tag stack is the same kind. read pops that kind and moves the
 * data gathered in ParseState into the tree. Editions become model elements whose type comes from
 * their "type" attribute and whose ID comes from "id", then "cat_id", then "cat_url". When the
 * root closes, the whole tree is sorted and indexed. ShelfException is unchecked, since handlers
 * catch it around code that declares no checked exception.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ProductListener;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.IdEncoder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfException;

import java.io.IOException;

import timber.log.Timber;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum ShelfTag implements TagHandler<ParseState> {

    EDITION {
        @Override
        public boolean matches(String name, ParseState state) {
            return "edition".equals(name) && state.isEdition();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {

            // The pop happens first, so the tag stack stays balanced even when the edition is
            // dropped for lack of an ID.
            state.getTagStack().pop();
            try {
                // The finished element goes into whatever container is on top of the node stack:
                // the shelf or the innermost open group.
                Element element = createElement((EditionElement) state.getCurrentElement());
                state.getNodeStack().peek().addElement(element);
            } catch (ShelfException e) {
                Timber.w("Could not find an ID for edition '%s'.", state.getCurrentElement());
            }
        }
    }, PRODUCT {
        @Override
        public boolean matches(String name, ParseState state) {
            return "product".equals(name) && state.isProduct();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {

            state.getTagStack().pop();
            // Products that are not single retail are read but never attached. The current element
            // must implement ProductListener.
            if (state.isProductValid()) {
                ((ProductListener) state.getCurrentElement()).addProduct(state.getProduct());
            }

        }
    }, GROUP {
        @Override
        public boolean matches(String name, ParseState state) {
            // Unlike the others, this matches on the name alone, without checking the top of the
            // tag stack.
            return "group".equals(name);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            try {
                // Popping closes the group, so later elements go to the enclosing container. The
                // ID is derived from the group's own attributes after the pop.
                ElementGroup element = (ElementGroup) state.getNodeStack().pop();
                element.setIdentifier(idOf(element));
                element.setPurchased(true);
                state.getTagStack().pop();
            } catch (ShelfException e) {
                Timber.w("Could not find an ID for edition '%s'", state.getCurrentElement());
            }
        }
    }, GROUPTEXT {
        @Override
        public boolean matches(String name, ParseState state) {
            return "grouptext".equals(name) && state.isGroupText();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().pop();
            try {
                // The group is still on the node stack here, because only its own closing tag pops
                // it. The group text is stored as plain "headline" and "text" attributes on that
                // group.
                ElementGroup element = (ElementGroup) state.getNodeStack().peek();
                element.getAttributes().put("headline", state.getGroupText().getHeadline());
                element.getAttributes().put("text", state.getGroupText().getText());
            } catch (ShelfException e) {
                Timber.w("Could not find an ID for edition '%s'", state.getCurrentElement());
            }
        }
    }, RELATION {
        @Override
        public boolean matches(String name, ParseState state) {
            return "relation".equals(name) && state.isRelation();
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {

            // The current element must implement RelationHolder.
            state.getTagStack().pop();
            ((RelationHolder) state.getCurrentElement()).addRelation(state.getRelation());

        }
    }, EDITION_SUPPLEMENT {
        @Override
        public boolean matches(String name, ParseState state) {
            return state.isEditionSupplement() && "edition_supplement".equals(name);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) {
            state.getTagStack().pop();
            // The previous element, not the current one, supplies the supplement's data. It is
            // converted like a regular edition and stored on the relation under construction,
            // whose kind is now on top of the tag stack.
            EditionElement editionElement = (EditionElement) state.getPreviousElement();
            state.getRelation().setEditionSupplement(createElement(editionElement));

        }
    }, ROOT {
        @Override
        public boolean matches(String name, ParseState state) {
            return "root".equals(name);
        }

        @Override
        public void read(XmlPullParser parser, ParseState state) throws IOException, XmlPullParserException {
            // This runs when root closes, after every element is in the tree, so a single
            // recursive pass sorts and indexes all levels.
            ShelfTag.orderSorter.sortAndIndex(state.getShelf().getElements());
        }
    };
    /**
     * The comparator holds no fields, so one shared instance serves every parse.
     */
    private static final OrderComparator orderSorter = new OrderComparator();


    private static String idOf(Element element) {
        return normalizeId(rawId(element));
    }

    /**
     * Order of preference: "id", then "cat_id", then the decimal hash of "cat_url". Example: an
     * element with only cat_url gets String.hashCode as text, which may be negative such as "-42".
     * With none of the three, it throws ShelfException.
     */
    private static String rawId(Element element) {
        if (element.getAttribute("id") != null) {
            return element.getAttribute("id");
        } else if (element.getAttribute("cat_id") != null) {
            return element.getAttribute("cat_id");
        } else if (element.getAttribute("cat_url") != null) {
            return String.valueOf(element.getAttribute("cat_url").hashCode());
        } else {
            throw new ShelfException();
        }
    }

    private static boolean hasNoProducts(EditionElement edition) {
        return edition.getProducts() == null || edition.getProducts().size() == 0;
    }

    /**
     * True when the edition has no products, or when at least one product's transaction ID is not
     * "0". Example: products "0" and "0" give false, "0" and "7" give true, and an empty list
     * gives true.
     */
    private static boolean hasVisibleContent(EditionElement edition) {
        if (hasNoProducts(edition)) {
            return Boolean.TRUE;
        }
        if (hasVisibleProducts(edition)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    private static Element createElement(EditionElement editionElement) {
        // Attributes are copied before idOf runs, because idOf reads the ID attributes from the
        // new element.
        Element element = ElementType.createElement(editionElement.getAttribute("type"));
        element.setName(editionElement.getName());
        element.setAttributes(editionElement.getAttributes());
        element.setIdentifier(idOf(element));
        // Only catalogs receive products and relations, and only they can end up unpurchased.
        // Every other type is always marked purchased.
        if (ElementType.CATALOG.equals(element.getElementType())) {
            ElementCatalog catalog = (ElementCatalog) element;
            catalog.setProducts(editionElement.getProducts());
            catalog.setRelations((editionElement.getRelations()));
            element.setPurchased(hasVisibleContent(editionElement));
        } else {
            element.setPurchased(true);
        }
        return element;
    }

    private static String normalizeId(String id) {
        return IdEncoder.encode(id);
    }

    // a product counts when its transaction id is not "0"
    private static boolean hasVisibleProducts(EditionElement editionElement) {
        // This is called only after hasNoProducts returned false, so the list is not null here.
        for (Product product : editionElement.getProducts()) {
            if (!"0".equals(product.getTransactionId())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
