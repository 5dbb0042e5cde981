/*
 * Empty marker interface for parameters passed to createPurchaseTask.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public interface PurchaseParams {
}
