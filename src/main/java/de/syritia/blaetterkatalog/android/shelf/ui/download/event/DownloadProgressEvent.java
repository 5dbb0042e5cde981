package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted while an element downloads: the fraction done (0..1) and the bytes so far and in total.
 */
public class DownloadProgressEvent {

    private final Element element;
    private final float progress;
    private final long downloadedSize;
    private final long totalSize;

    public DownloadProgressEvent(Element element, float progress, long downloadedSize, long totalSize) {
        this.element = element;
        this.progress = progress;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public Element getElement() {
        return element;
    }

    public float getProgress() {
        return progress;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
