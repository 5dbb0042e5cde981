/*
 * Edition entry built while the shelf XML is read; besides the attributes and name kept by its
 * Element base, it collects the products and relations found inside it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parse.handler;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ProductListener;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.RelationHolder;

import java.util.ArrayList;
import java.util.List;

class EditionElement extends Element implements ProductListener, RelationHolder {
    /**
     * List of {@link Product}s
     */
    private List<Product> products;

    /**
     * List of {@link Relation}s
     */
    private List<Relation> relations;

    /**
     * Returns null rather than an empty list until the first product is added, so callers must
     * check for null.
     */
    public List<Product> getProducts() {
        return products;
    }

    @Override
    public void addProduct(Product product) {
        // Both lists are created lazily on the first add, so an edition without products or
        // relations keeps no list at all.
        if (products == null) {
            products = new ArrayList<>();
        }
        products.add(product);
    }

    @Override
    public ElementType getElementType() {
        // Reports no element type; callers get null.
        return null;
    }

    @Override
    public List<Relation> getRelations() {
        return relations;
    }

    @Override
    public void addRelation(Relation relation) {
        if (relations == null) {
            relations = new ArrayList<>();
        }
        relations.add(relation);
    }

    @Override
    public String toString() {
        return "UnclearElement{" +
               "mProducts=" + products +
               ", mRelations=" + relations +
               '}';
    }
}
