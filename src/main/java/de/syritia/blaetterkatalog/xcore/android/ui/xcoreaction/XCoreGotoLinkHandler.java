/*
 * Receives the URL and target string exactly as XCoreDelegateListener.onGotoLink got them.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 * Receives web links tapped on a page.
 */
public interface XCoreGotoLinkHandler {
    void handleGotoLink(String url, String target, Context context);
}
