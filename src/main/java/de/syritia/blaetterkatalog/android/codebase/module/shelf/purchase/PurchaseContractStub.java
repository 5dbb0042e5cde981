package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;

import java.util.List;

/**
 * Placeholder implementation: every method throws RuntimeException, so it must not be reached at
 * runtime.
 */
public class PurchaseContractStub implements PurchaseContract {
    @Override
    public void showProducts(List<ElementCatalog> elements) {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public String getTitle() {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public String getPrice() {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public String getCurrency() {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public void dispose() {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public void showProduct(Product product, ElementCatalog element, boolean selected) {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public String getProductId() {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public void updateState(boolean enabled, boolean visible) {
        throw new RuntimeException("Method not implemented.");
    }

    @Override
    public PurchaseTask createPurchaseTask(PurchaseParams params, Boolean force) {
        throw new RuntimeException("Method not implemented.");
    }
}
