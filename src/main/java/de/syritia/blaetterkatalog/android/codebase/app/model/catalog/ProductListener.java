/*
 * Callback that receives products one at a time; ElementCatalog appends each to its list.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public interface ProductListener {

    void addProduct(Product product);
}
