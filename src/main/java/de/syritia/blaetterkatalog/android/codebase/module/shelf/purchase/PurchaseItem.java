/*
 * Empty purchase item type with no fields or behavior.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class PurchaseItem {
}
