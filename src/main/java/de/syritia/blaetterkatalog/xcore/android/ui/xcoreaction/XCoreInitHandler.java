/*
 * Called through XCoreDelegateListener.onInit with the engine's page array and the listener's
 * context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/**
 * Told when the catalog is open, with its page list.
 */
public interface XCoreInitHandler {
    void handleInit(PageArray pages, Context context);
}
