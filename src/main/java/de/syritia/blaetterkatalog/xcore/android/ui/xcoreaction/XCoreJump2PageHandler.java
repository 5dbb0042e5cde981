/*
 * XCoreDelegateListener.onJump2Page passes the index unchecked, so implementations must handle the
 * negative case themselves.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 * Receives links to another page of the catalog; a negative index means the page could not be resolved.
 */
public interface XCoreJump2PageHandler {
    void handleJump2Page(int page, Context context);
}
