/*
 * Startup task that resets elements left in an unfinished download state: requested, downloading
 * or extracting. Each such element goes back to DOWNLOADED if an update is available, otherwise to
 * ONLINE. Its download id is set to 0, it is passed to the repository's openElement, and its row
 * is refreshed. As an Orderable it reports order 4 and compares by that number.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;

import java.util.ArrayList;
import java.util.List;

public class CorrectionDownloadTask implements Orderable {

    private final CatalogService repository;
    private final DownloadView view;

    public CorrectionDownloadTask(final CatalogService repository, final DownloadView view) {

        this.repository = repository;
        this.view = view;
    }

    @Override
    public void reload() {

        // The three lists are queried separately and concatenated, so the order is all requested
        // items, then all downloading, then all extracting.
        final List<Element> downloadRequestedItems = repository.getElementsByStatus(DownloadStatus.REQUESTED);
        final List<Element> downloadingItems = repository.getElementsByStatus(DownloadStatus.DOWNLOADING);
        final List<Element> extractingItems = repository.getElementsByStatus(DownloadStatus.EXTRACTING);

        final List<Element> correctableItems = new ArrayList<>();
        correctableItems.addAll(downloadRequestedItems);
        correctableItems.addAll(downloadingItems);
        correctableItems.addAll(extractingItems);

        // The whole list is shown as active before any status changes, and each item is then
        // refreshed individually once it has been reset.
        view.refreshItems(correctableItems, true);
        for(final Element element2 : correctableItems) {

            if(element2.isUpdateAvailable()) {
                element2.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                element2.setDownloadStatus(DownloadStatus.ONLINE);
            }

            // Clearing the id means a later progress query for this element no longer points at
            // the interrupted download.
            element2.setDownloadId(0L);
            repository.openElement(element2, null, false);

            view.refreshItem(element2);
        }
    }

    @Override
    public int compareTo(Orderable orderable) {
        // Ascending by order, so a task with order 2 sorts before this one (4 compared with 2
        // gives a positive result).
        return ( Integer.valueOf(this.getOrder())).compareTo(orderable.getOrder() );
    }

    @Override
    public String getLabel() {
        return "correction of download status";
    }

    @Override
    public int getOrder() {
        return 4;
    }
}
