/*
 * Called on each zoom change with the new state and the listener's context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 * Told when the page is zoomed in or back out.
 */
public interface XCoreZoomChangedHandler {
    void handleZoomChanged(boolean isZoomedIn, Context context);
}
