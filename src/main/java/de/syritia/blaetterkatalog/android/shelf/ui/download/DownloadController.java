/*
 * Resets shelf elements after their downloads are deleted or stopped, doing the work off the UI
 * thread. refreshItem cancels the DownloadManager entry, stores an ONLINE copy of the element
 * through the CatalogService, posts DownloadRemovedEvent and deletes the cover and the downloaded
 * files. setItemState and refreshItems wrap each element in a StopRequest and run a
 * StopDownloadTask. Its background step removes the DownloadManager entry, and its post-execute
 * step removes the cover, stores a reset copy and may post DownloadCanceledEvent. Both paths clone
 * the element before changing it, so the caller's instance keeps its state.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.IdEncoder;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCanceledEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadRemovedEvent;
import timber.log.Timber;

public class DownloadController implements DownloadView {
    private final CatalogService elementStore;
    private final DownloadManager downloadManager;
    private final Bus eventBus;
    /**
     * Root under which downloaded content lives; refreshItem deletes the entry named by the
     * element's safe identifier of its catalog URL.
     */
    private final File downloadDir;
    /**
     * Holds one cover file per element, named by IdEncoder.encode of the identifier; when it is
     * null, removeCover does nothing.
     */
    private final File coverDir;
    /**
     * Only its getCurrentActivity is used, handed to openElement in refreshItem.
     */
    private final DebugAwareApplication settings;

    public DownloadController(DownloadManager downloadManager, CatalogService elementStore, Bus eventBus, File downloadDir, File coverDir, DebugAwareApplication settings) {
        this.downloadManager = downloadManager;
        this.elementStore = elementStore;
        this.eventBus = eventBus;
        this.downloadDir = downloadDir;
        this.coverDir = coverDir;
        this.settings = settings;
    }

    @Override
    public void refreshItem(final Element element) {
        // Runs on a new plain thread, so the caller returns at once and gets no completion
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timber.d("Deleting download of element %s", element.getIdentifier());
                // A download id of 0 means no DownloadManager entry is held, so remove is called
                // only for a real id.
                if (0 != element.getDownloadId()) {
                    downloadManager.remove(element.getDownloadId());
                }
                // The clone, not the caller's element, is what gets reset, stored and posted.
                Element element2 = element.clone();
                element2.setDownloadStatus(DownloadStatus.ONLINE);
                element2.setDownloadId(0L);
                element2.setUpdateAvailable(false);
                element2.setExpiryDate(null);

                if(element2.getElementType().equals(ElementType.CATALOG)) {
                    ElementCatalog catalog = (ElementCatalog) element2;
                    // Purchase stays only without products or with a single-retail product of transaction id "1"
                    boolean isOnly1 = true;
                    // Example: products [A not single-retail, B single-retail with id "1"] leave
                    // isOnly1 true and keep the purchase, while [A, C] with no match clear it. The
                    // loop continues after a match, but nothing later sets the flag back to false.
                    if (catalog.getProducts().size() > 0) {
                        isOnly1 = false;
                        for (Product product : catalog.getProducts()) {
                            if (product.isSingleRetail() && product.getTransactionId().equals("1")) {
                                isOnly1 = true;
                            }
                        }
                    }
                    if (!isOnly1) {
                        element2.setPurchased(false);
                    }
                }

                removeCover(element2);

                // The path comes from the catalog URL. The delete runs last, after the store
                // update and the DownloadRemovedEvent post.
                File downloadedFile = new File(downloadDir, element2.getSafeIdentifier(element2.getCatUrl()));
                // Passes the current activity and true, unlike the stop path, which passes null
                // and false.
                elementStore.openElement(element2, settings.getCurrentActivity(), true);
                eventBus.post(new DownloadRemovedEvent(element2));
                FileUtils.deleteRecursively(downloadedFile);
            }
        }).start();
    }

    /**
     * Deletes the element's cover file if one exists. A missing identifier or cover directory
     * makes this a no-op, and a failed delete is only logged.
     */
    void removeCover(Element element) {
        if (element.getIdentifier() == null || coverDir == null) {
            return;
        }
        File coverFile = new File(coverDir, IdEncoder.encode(element.getIdentifier()));
        // Checking isFile first keeps a cover that was never downloaded from being logged as a
        // failed delete.
        if (coverFile.isFile() && !coverFile.delete()) {
            Timber.w("Can't remove cover for element: '%s'.", element.getIdentifier());
        }
    }

    @Override
    public void setItemState(Element element, Boolean deleteFiles) {
        Timber.d("Stopping download of element %s with download id %s", element.getIdentifier(), Long.toString(element.getDownloadId()));
        // Uses the shared AsyncTask.THREAD_POOL_EXECUTOR, so stops run in parallel instead of on
        // AsyncTask's serial default executor.
        new StopDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new StopRequest(element, deleteFiles));
    }

	@Override
	public void refreshItems(List<Element> elements, Boolean deleteFiles) {
		// Pool size example: with 8 cores the core size is max(2, min(7, 4)) = 4 and the maximum
		// is 8*2+1 = 17. With 1 core it is max(2, min(0, 4)) = 2 and the maximum is 3.
		final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
		final int KEEP_ALIVE = 30;

		final ThreadFactory sThreadFactory = new ThreadFactory() {
			private final AtomicInteger counter = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, "AsyncTask #" + counter.getAndIncrement());
			}
		};

		// Up to 512 tasks wait here. The pool grows past its core size only once the queue is
		// full, and a submit beyond the maximum is rejected by the executor's default handler with
		// a RejectedExecutionException.
		BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(512);
		ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(Math.max(2, Math.min(NUMBER_OF_CORES - 1, 4)),
				NUMBER_OF_CORES * 2 + 1, KEEP_ALIVE, TimeUnit.SECONDS, poolWorkQueue, sThreadFactory);

		// Lets even core threads end after 30 idle seconds, so this per-call pool winds down once
		// its tasks finish.
		THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);

        for ( Element element : elements ) {
            Timber.d("Stopping download of element %s with download id %s", element.getIdentifier(), Long.toString(element.getDownloadId()));
            new StopDownloadTask().executeOnExecutor(THREAD_POOL_EXECUTOR, new StopRequest(element, deleteFiles));
        }
    }

    /**
     * Carries one element and the deleteFiles flag from submission through to onPostExecute.
     */
    private class StopRequest
    {
        private final Element element;
        private final Boolean deleteFiles;

        StopRequest(Element element, Boolean deleteFiles) {
            this.element     = element;
            this.deleteFiles = deleteFiles;
        }

        private Element getElement() {
            return element;
        }

        private Boolean shouldDeleteFiles() {
            return deleteFiles;
        }
    }

    private class StopDownloadTask extends AsyncTask<StopRequest, Void, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute. It stays null if the background step
         * never ran, which the check there guards.
         */
        private StopRequest request;

        @Override
        protected Boolean doInBackground(StopRequest... stopRequest) {
            // Only the first varargs entry is used; every caller passes exactly one request.
            this.request = stopRequest[0];
            boolean value = Boolean.FALSE;

            // Prefers the id on the passed element. When that id is 0, it looks the element up in
            // the store by identifier and uses the stored id. The return value is true only when
            // an entry was removed.
            if (request.getElement().getDownloadId() != 0) {
                Timber.i("Download id already present. Removing: %s", Long.toString(request.getElement().getDownloadId()));
                downloadManager.remove(request.getElement().getDownloadId());
                value = Boolean.TRUE;
            }
            else
            {
                Element element = elementStore.findElementByIdentifier(request.getElement().getIdentifier());
                if (element.getDownloadId() != 0) {
                    Timber.i("Finally removing: %s", Long.toString(element.getDownloadId()));
                    downloadManager.remove(element.getDownloadId());
                    value = Boolean.TRUE;
                }
            }
            return value;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (request != null) {
                Element element2 = request.getElement().clone();

                removeCover(element2);

                // An element flagged as having an update goes to DOWNLOADED, any other to ONLINE.
                // The download id is cleared in both cases.
                if (element2.isUpdateAvailable()) {
                    element2.setDownloadStatus(DownloadStatus.DOWNLOADED);
                } else {
                    element2.setDownloadStatus(DownloadStatus.ONLINE);
                }
                element2.setDownloadId(0L);
                elementStore.openElement(element2, null, false);

                // DownloadCanceledEvent is posted only when the caller asked for file deletion;
                // the store update above happens either way.
                if (request.shouldDeleteFiles()) {
                    eventBus.post(new DownloadCanceledEvent(element2));
                }
            }
        }
    }
}
