/*
 * handlePageChanged receives the shown page indices as the engine's IntArray, forwarded by
 * XCoreDelegateListener.onPageChanged.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.IntArray;

/**
 * Told when the shown pages change, and of page-curl errors.
 */
public interface XCorePageHandler {
    void onPageCurlEvent(int error);

    void handlePageChanged(IntArray pageIndices, Context context);
}
