/*
 * Purchase state type with a single availability query.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class PurchaseState {

    public boolean isAvailable() {
        throw null;
    }
}
