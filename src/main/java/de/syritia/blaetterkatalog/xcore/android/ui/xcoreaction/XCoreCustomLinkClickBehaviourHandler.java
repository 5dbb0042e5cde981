/*
 * Receives the link URL, its parameters as an engine StringMap, and a context for starting any UI.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.StringMap;

/**
 * Receives links whose click behaviour the app defines itself.
 */
public interface XCoreCustomLinkClickBehaviourHandler {
    void handleCustomLinkClickBehaviour(String linkUrl, StringMap urlParameters, Context context);
}
