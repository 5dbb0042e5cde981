package de.syritia.blaetterkatalog.android.shelf.ui.download;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;

/**
 * Keeps the stored download status of elements in step with their downloads: stores new states,
 * and when a download ends drops it from the enqueued items; a download that did not succeed puts
 * the element back to DOWNLOADED (an older copy is on disk) or ONLINE.
 */
public class StatusUpdater {

    private final CatalogService elementStore;
    private final Bus eventBus;

    public StatusUpdater(CatalogService elementStore, Bus eventBus) {
        this.elementStore = elementStore;
        this.eventBus = eventBus;
    }

    public void updateStatus(Element element, DownloadStatus status, DownloadResult result) {
        element.setDownloadStatus(status);
        if (status == DownloadStatus.DOWNLOADED && result == DownloadResult.SUCCESSFUL) {
            element.setDownloadDate(new java.util.Date());
        }
        elementStore.openElement(element, null, false);
        if (status != DownloadStatus.EXTRACTING) {
            DownloadTask.enqueuedItems.remove(element);
        }
    }

    public void reportResult(DownloadResult result, Element element) {
        DownloadTask.enqueuedItems.remove(element);
        if (result != DownloadResult.SUCCESSFUL) {
            updateStatus(element, element.isOfflineAvailable() ? DownloadStatus.DOWNLOADED : DownloadStatus.ONLINE, result);
        }
    }

    public void onDownloadFailed(Element element) {
        reportResult(DownloadResult.FAILED, element);
        eventBus.post(new DownloadFailedEvent(element));
    }

    /**
     * The download was dropped from the DownloadManager (it waited to retry), so it counts as
     * interrupted.
     */
    public void remove(Element element) {
        reportResult(DownloadResult.INTERRUPTED, element);
        eventBus.post(new DownloadFailedEvent(element));
    }
}
