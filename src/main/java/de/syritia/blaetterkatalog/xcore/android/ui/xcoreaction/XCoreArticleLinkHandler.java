/*
 * XCoreDelegateListener.onArticleLink calls this with only the article URL; the other three
 * arguments are null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 * Receives article links tapped on a page.
 */
public interface XCoreArticleLinkHandler {
    void handleArticleLink(String articleUrl, String bundleUrlJson, String param2, String param3);
}
