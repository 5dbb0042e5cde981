/*
 * Receives the error string from XCoreDelegateListener.onInitError, together with the listener's
 * stored context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 * Told when the catalog could not be opened, with the engine's error code (XCINIT-1 ... XCINIT-5).
 */
public interface XCoreInitErrorHandler {
    void handleInitError(String errInitErr, Context context);
}
