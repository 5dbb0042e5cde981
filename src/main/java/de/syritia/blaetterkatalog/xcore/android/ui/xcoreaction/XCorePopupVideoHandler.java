/*
 * Receives the engine's PopupVideo object unchanged from XCoreDelegateListener.onPopupVideo, plus
 * the listener's context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;

/**
 * Receives popup-video links tapped on a page.
 */
public interface XCorePopupVideoHandler {
    void handlePopupVideo(PopupVideo video, Context context);
}
