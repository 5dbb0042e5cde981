package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseItem;

public class PurchaseProvider {
    public PurchaseItem getPurchase() {
        throw null;
    }

    /**
     * Nothing is bought in this build (the purchase stub answers "not bought").
     */
    public boolean isPremium() {
        return false;
    }
}
