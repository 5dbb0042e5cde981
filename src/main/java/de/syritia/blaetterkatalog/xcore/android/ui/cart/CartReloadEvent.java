package de.syritia.blaetterkatalog.xcore.android.ui.cart;

/**
 * Posted on the bus when the cart panel is opened again; the cart fragment then shows the list
 * page and reloads the stored items.
 */
public final class CartReloadEvent {
}
