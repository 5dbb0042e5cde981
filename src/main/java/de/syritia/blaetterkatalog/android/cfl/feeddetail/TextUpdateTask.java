/*
 * Runnable that sets its captured text on the bridge's content view; ContentBridge posts it so it
 * runs on that view's thread.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

class TextUpdateTask implements Runnable {
    final ContentBridge bridge;
    final String text;

    TextUpdateTask(ContentBridge contentBridge, String text) {
        this.bridge = contentBridge;
        this.text = text;
    }

    @Override
    public void run() {
        this.bridge.contentView.setText(text);
    }
}
