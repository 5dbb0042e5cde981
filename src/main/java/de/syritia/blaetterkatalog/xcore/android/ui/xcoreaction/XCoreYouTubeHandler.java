/*
 * Receives no context, unlike most handler interfaces in this package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 * Receives YouTube links tapped on a page, with the video id.
 */
public interface XCoreYouTubeHandler {
    void handleYouTube(String url);
}
