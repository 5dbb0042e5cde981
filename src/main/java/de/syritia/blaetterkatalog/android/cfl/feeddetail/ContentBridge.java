/*
 * Receives a string from JavaScript in a web view and posts a TextUpdateTask, so the text view is
 * updated on the view's own thread.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.webkit.JavascriptInterface;
import android.widget.TextView;

class ContentBridge {
    TextView contentView;

    ContentBridge(WebFeedDetailFragment activity, TextView view) {
        contentView = view;
    }

    @JavascriptInterface
    public void processContent(String value) {
        contentView.post(new TextUpdateTask(this, value));
    }
}
