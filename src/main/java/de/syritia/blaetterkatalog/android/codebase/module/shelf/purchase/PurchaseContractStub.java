package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase contract of a build without a store: it sells nothing, so nothing is ever bought;
 * the showing and state calls do nothing, the product data is null and a purchase task finds no
 * bought products.
 */
public class PurchaseContractStub implements PurchaseContract {
    @Override
    public void showProducts(List<ElementCatalog> elements) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showProduct(Product product, ElementCatalog element, boolean selected) {
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public void updateState(boolean enabled, boolean visible) {
    }

    @Override
    public PurchaseTask createPurchaseTask(PurchaseParams params, Boolean force) {
        return new PurchaseTask() {
            @Override
            protected List<Product> doInBackground(Boolean... areas) {
                return new ArrayList<>();
            }
        };
    }
}
