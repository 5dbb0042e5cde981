/*
 * Receives the loaded TocElement from XCoreDelegateListener.onTocLoaded, together with the
 * listener's stored context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.TocElement;

/**
 * Told when the catalog's table of contents has been loaded.
 */
public interface XCoreTocLoadedHandler {
    void handleTocLoaded(TocElement tocElement, Context context);
}
