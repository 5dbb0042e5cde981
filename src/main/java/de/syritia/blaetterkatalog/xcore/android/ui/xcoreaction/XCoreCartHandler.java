/*
 * Callback for add-to-cart taps. XCoreDelegateListener.onAdd2Cart always passes showErrorDialog as
 * true.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import de.syritia.blaetterkatalog.xcore.binding.StringMap;

/**
 * Receives add-to-cart links tapped on a page.
 */
public interface XCoreCartHandler {
    void handleAdd2Cart(String articleNumber, StringMap add2CartEvents, boolean showErrorDialog);
}
