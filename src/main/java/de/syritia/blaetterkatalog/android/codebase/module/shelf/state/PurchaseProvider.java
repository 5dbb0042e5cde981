package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseItem;

public class PurchaseProvider {
    public PurchaseItem getPurchase() {
        throw null;
    }
}
