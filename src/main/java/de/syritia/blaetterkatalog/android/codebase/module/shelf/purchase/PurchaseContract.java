/*
 * Contract for shelf purchasing: showing products and updating state, reading product data,
 * forwarding activity results, creating purchase tasks and disposing. PurchaseContractStub
 * implements it with no-ops, null data and a task that returns an empty list.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;

import java.util.List;

public interface PurchaseContract {
    PurchaseTask createPurchaseTask(PurchaseParams purchaseParams, Boolean force);

    String getCurrency();

    String getPrice();

    String getProductId();

    String getTitle();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showProduct(Product product, ElementCatalog elementCatalog, boolean isPackage);

    void showProducts(List<ElementCatalog> list);

    void updateState(boolean enabled, boolean visible);

    void dispose();
}
