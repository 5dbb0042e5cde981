/*
 * A catalog element that collects the Product and Relation entries added to it, serving as both
 * ProductListener and RelationHolder by appending to its own lists. Both lists start empty and are
 * returned live, so a caller that changes a returned list changes the element.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.ArrayList;
import java.util.List;

public class ElementCatalog extends Element implements RelationHolder, ProductListener {

	private List<Product>   mProducts          = new ArrayList<Product>();
	private List<Relation>  mRelations         = new ArrayList<Relation>();

	@Override
	public void addProduct(Product product) {

		mProducts.add(product);
	}

	@Override
	public void addRelation(Relation relation) {

		mRelations.add(relation);
	}

	@Override
	public ElementType getElementType() {

		return ElementType.CATALOG;
	}

	public List<Product> getProducts() {

		return mProducts;
	}

	@Override
	public List<Relation> getRelations() {

		return mRelations;
	}

	/**
	 * Stores the given reference rather than a copy, so later addProduct calls append to the
	 * caller's list.
	 */
	public void setProducts(List<Product> products) {

		mProducts = products;
	}

	public void setRelations(List<Relation> relations) {

		mRelations = relations;
	}

	@Override
	public String toString() {

		return "ElementCatalog{" +
                "mProducts=" + mProducts +
                ", mRelations=" + mRelations +
                '}';
	}
}
