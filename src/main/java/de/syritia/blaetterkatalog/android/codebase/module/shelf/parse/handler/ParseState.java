/*
 * Mutable state shared by the tag handlers during one streaming parse of a shelf. A node stack
 * holds the containers that newly finished elements are added to, with the Shelf permanently at
 * the bottom. A parallel tag stack records which kinds of tags are open. The is* checks look only
 * at its top, so a tag handler applies only when its own kind was the last one opened. The current
 * and previous elements, plus product, relation and group-text buffers, carry data between a start
 * tag and its matching end. buildShelf ends the parse and throws instead when error attributes
 * were recorded.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.XmlErrorResponseException;

import java.util.Map;
import java.util.Stack;

class ParseState {


    enum ElementKind {EDITION, GROUP, PRODUCT, GROUPTEXT, RELATION, EDITION_SUPPLEMENT}

    ;
    /**
     * Null unless an error was recorded; a non-null value makes buildShelf throw.
     */
    private Map<String, String> errorAttributes;
    private Product product;
    private Relation relation;
    private GroupText groupText;
    /**
     * Created eagerly and pushed by the constructor, so top-level elements land directly in the
     * shelf.
     */
    private Shelf shelf = new Shelf();
    /**
     * The top is the container that receives finished elements; pushes and pops are done by the
     * tag handlers.
     */
    private final Stack<ElementContainer> nodeStack = new Stack<>();
    private Element currentElement = null;
    private Element prevElement = null;
    /**
     * Holds the kinds of open tags; each handler pops its own kind when the tag closes.
     */
    private final Stack<ElementKind> tagStack = new Stack<>();


    ParseState() {
        nodeStack.push(shelf);
    }

    private boolean hasOpenTags() {
        return !tagStack.isEmpty();
    }

    void setPreviousElement(Element prevElement) {
        this.prevElement = prevElement;
    }

    void setCurrentElement(Element currentElement) {
        this.currentElement = currentElement;
    }

    Element getCurrentElement() {
        return currentElement;
    }

    public Element getPreviousElement() {
        return prevElement;
    }

    Stack<ElementContainer> getNodeStack() {
        return nodeStack;
    }

    Stack<ElementKind> getTagStack() {
        return tagStack;
    }

    Shelf getShelf() {
        return shelf;
    }

    /**
     * A product is attached only if one was read and it is single retail.
     */
    boolean isProductValid() {
        return (product != null && product.isSingleRetail());
    }

    boolean isEdition() {
        // Only the innermost open tag counts, so an edition nested inside a product does not match
        // while the product is still open.
        return (hasOpenTags() && ElementKind.EDITION.equals(tagStack.peek()));
    }

    boolean isEditionSupplement() {
        return (hasOpenTags() && ElementKind.EDITION_SUPPLEMENT.equals(tagStack.peek()));
    }


    boolean isGroup() {
        return (hasOpenTags() && ElementKind.GROUP.equals(tagStack.peek()));
    }

    boolean isGroupText() {
        return (hasOpenTags() && ElementKind.GROUPTEXT.equals(tagStack.peek()));
    }

    boolean isProduct() {
        return (hasOpenTags() && ElementKind.PRODUCT.equals(tagStack.peek()));
    }

    boolean isRelation() {
        return (hasOpenTags() && ElementKind.RELATION.equals(tagStack.peek()));
    }

    void setProduct(Product product) {
        this.product = product;
    }

    Product getProduct() {
        return product;
    }

    void setRelation(Relation relation) {
        this.relation = relation;
    }

    void setGroupText(GroupText groupText) {
        this.groupText = groupText;
    }


    Relation getRelation() {
        return relation;
    }

    GroupText getGroupText() {
        return groupText;
    }

    void setErrorAttributes(Map<String, String> errorAttributes) {
        this.errorAttributes = errorAttributes;
    }

    /**
     * Recorded error attributes take precedence: the partly built shelf is discarded and the error
     * is thrown.
     */
    Shelf buildShelf() throws XmlErrorResponseException {
        if (errorAttributes != null) {
            throw new XmlErrorResponseException(errorAttributes);
        }
        return getShelf();
    }

}
