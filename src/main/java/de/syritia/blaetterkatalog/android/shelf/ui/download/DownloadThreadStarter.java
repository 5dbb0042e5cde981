/*
 * Runs a DownloadProgressPoller for one element on a new plain thread, so the poller's queries and
 * sleeps stay off the caller's thread. Each call creates a separate thread, and no reference to it
 * is kept, so it cannot be stopped from here.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

import com.squareup.otto.Bus;

public final class DownloadThreadStarter {

    public static void start(final DownloadManager downloadManager, final Element element2, Bus downloadProgressHandler) {

        final DownloadProgressPoller progressPoller = new DownloadProgressPoller(element2, downloadManager, downloadProgressHandler);
        new Thread(progressPoller).start();
    }
}
