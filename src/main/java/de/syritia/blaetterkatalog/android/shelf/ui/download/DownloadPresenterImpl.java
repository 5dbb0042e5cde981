package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;

/**
 * Starts element downloads through the DownloadManager (one DownloadTask each, off the main
 * thread), cancels them through the DownloadView, and has the DownloadReceiver (registered from
 * construction on; a host's onPause / onResume take it off and put it back) finish completed
 * downloads (unzip or move, status, events).
 */
public class DownloadPresenterImpl implements DownloadPresenter {

    private final Context context;
    private final DownloadManager downloadManager;
    private final CatalogService elementStore;
    private final Bus bus;
    private final File downloadDir;
    private final DownloadView downloadRemover;
    private final UriResolver uriResolver;
    private final StatusUpdater statusUpdater;
    private final DownloadReceiver receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = Executors.newSingleThreadExecutor();
    private boolean receiverRegistered;

    public DownloadPresenterImpl(Context context, DownloadManager downloadManager, CatalogService elementStore, Bus bus,
                                 File downloadDir, File coverDir, DownloadView downloadRemover,
                                 CoverImageRepository coverLoader, ElementTitleResolver titleResolver) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadManager = downloadManager;
        this.elementStore = elementStore;
        this.bus = bus;
        this.downloadDir = downloadDir;
        this.downloadRemover = downloadRemover;
        this.uriResolver = new UriResolver(this.context);
        this.statusUpdater = new StatusUpdater(elementStore, bus);
        this.receiver = new DownloadReceiver(statusUpdater, bus, downloadDir, elementStore, coverDir, this.context,
                coverLoader, new Unzipper(bus, downloadDir), titleResolver);
        // Completed downloads are finished from the start, also when no host calls onResume.
        this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    @Override
    public void onResume() {
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        loadItems();
    }

    @Override
    public void onPause() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Resumes the progress reports of downloads that are still running.
     */
    @Override
    public void loadItems() {
        for (Element element : elementStore.getElementsByStatus(DownloadStatus.DOWNLOADING)) {
            if (element.getDownloadId() != 0) {
                DownloadThreadStarter.start(downloadManager, element, bus);
            }
        }
    }

    @Override
    public void deleteItem(final Element element2) {
        downloadRemover.setItemState(element2, true);
    }

    /**
     * Marks the element REQUESTED in the store (unless it already downloads, which DownloadTask
     * rejects) and starts its download; the outcome reaches the
     * callback on the main thread.
     */
    @Override
    public void requestItemState(final Element item, final ItemCallback callback) {
        Element requested = item.clone();
        if (requested.getDownloadStatus() != DownloadStatus.DOWNLOADING) {
            requested.setDownloadStatus(DownloadStatus.REQUESTED);
            elementStore.openElement(requested, null, false);
        }
        executor.execute(new DownloadTask(downloadManager, callback, elementStore, context, bus, downloadDir,
                uriResolver, requested, handler, statusUpdater));
    }
}
