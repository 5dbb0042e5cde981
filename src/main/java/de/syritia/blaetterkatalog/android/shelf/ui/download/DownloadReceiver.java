/*
 * Receives DownloadManager completion broadcasts and finishes the matching shelf element.
 * onReceive looks up the element by download id, and checkDownloadStatus queries DownloadManager
 * for that id. A failed download is passed to the StatusUpdater. A successful one is handled by
 * type: catalogs go to the Unzipper, while videos, PDFs and office documents are renamed into a
 * per-element directory under downloadDir. The unzip outcome returns as UnzipSuccessEvent or
 * UnzipErrorEvent on the Otto bus, which this receiver subscribes to from its constructor. After
 * each handled success, a cover image is fetched asynchronously with OkHttp and written to
 * coverDir.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.IdEncoder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.UnzipErrorEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.UnzipSuccessEvent;
import timber.log.Timber;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Cover files here are named IdEncoder.encode(identifier), the same name
     * DownloadController.removeCover deletes.
     */
    final File coverDir;
    /**
     * Supplies display titles, used for the office-document extension and for the target directory
     * name.
     */
    final ElementTitleResolver fileNamer;

    final Bus eventBus;
    private final StatusUpdater listener;
    private final File downloadDir;
    private final CatalogService elementStore;
    /**
     * Receives catalog archives in startExtraction.
     */
    private final Unzipper fileMover;

    public DownloadReceiver(StatusUpdater listener, Bus eventBus, File downloadDir,
                            CatalogService elementStore, File coverDir, Context context,
                            CoverImageRepository iconImageLoader, Unzipper fileMover, ElementTitleResolver fileNamer) {
        this.listener = listener;
        this.eventBus = eventBus;
        this.downloadDir = downloadDir;
        this.coverDir = coverDir;
        this.elementStore = elementStore;
        this.fileMover = fileMover;
        this.fileNamer = fileNamer;
        // Registers this receiver on the event bus in the constructor, so the @Subscribe unzip handlers
        // below are only reachable from then on.
        eventBus.register(this);
    }


    @SuppressLint("Range")
    private void checkDownloadStatus(Element element, Context context, Long downloadId) {
        // The DownloadManager is fetched from the broadcast's context on each call instead of
        // being held.
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // With no owning element, the DownloadManager entry is removed instead of being left
        // behind.
        if (element == null) {
            Timber.v("Could not find an element with download id %s.", Long.toString(downloadId));
            manager.remove(downloadId);
            return;
        }

        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);

        // An empty cursor, meaning the id is unknown to DownloadManager, skips both branches.
        // Statuses other than successful or failed, such as running or paused, are ignored.
        if (cursor.moveToFirst()) {
            final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // COLUMN_LOCAL_URI holds a file URI string; its path is the downloaded file to
                    // unzip or move.
                    final Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

                    Timber.d("Element with id %s downloaded to %s", element.getIdentifier(), uri);
                    handleDownloadSuccess(element.clone(), new File(uri.getPath()));
                    break;

                case DownloadManager.STATUS_FAILED:
                    final int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Timber.i("Download failed. Reason: %d.", reason);

                    listener.onDownloadFailed(element);
                    break;
            }
        }
        cursor.close();
    }

    private void startExtraction(Element element, File file) {
        // Status is EXTRACTING while the unzip runs; the final status is set later by unzipSuccess
        // or unzipFailure.
        listener.updateStatus(element, DownloadStatus.EXTRACTING, DownloadResult.SUCCESSFUL);
        eventBus.post(new DownloadSuccessEvent(element));
        // The Unzipper gets its own clone, separate from the element used for events and status
        // here.
        fileMover.unzipFileForElement(file, element.clone());
    }

    private Element moveOfficeDocument(Element element, File file) {
        final String name = fileNamer.getDisplayTitle(element);
        // Takes the extension from the display title, including the dot, e.g. "Report.docx" gives
        // "document.docx". A title without a dot gives no extension, so the file is named
        // "document".
        final int dot = name.lastIndexOf(".");
        final String extension = dot >= 0 ? name.substring(dot) : "";
        return moveToTargetDirectory(element, file, "document" + extension);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("received download complete event.");
        // Other actions are ignored. A missing extra gives id 0, which proceeds only if the store
        // returns an element for it.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            Long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            Element element = elementStore.findElementById(downloadId);
            if (element != null) {
                // Passed as a clone, so changes made while handling do not touch the instance the
                // store returned.
                checkDownloadStatus(element.clone(), context, downloadId);
            }
        }
    }


    @Subscribe
    public void unzipFailure(UnzipErrorEvent event) {
        listener.reportResult(DownloadResult.FAILED, event.getElement());
        event.getElement().setUpdateAvailable(false);
        listener.updateStatus(event.getElement(), DownloadStatus.ONLINE, DownloadResult.FAILED);
        eventBus.post(new DownloadFailedEvent(event.getElement()));
    }

    @Subscribe
    public void unzipSuccess(final UnzipSuccessEvent event) {
        listener.reportResult(DownloadResult.SUCCESSFUL, event.getElement());
        listener.updateStatus(event.getElement(), DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
        eventBus.post(new DownloadCompletedEvent(event.getElement()));
    }

    private void downloadCover(final Element element) {
        // A null or empty cover URL skips the fetch with only a warning.
        if (element == null || element.getCoverUrl() == null || element.getCoverUrl().isEmpty()) {
            Timber.w("Element has no valid configuration to download its cover.");
            return;
        }

        Timber.d("Downloading cover for element: '%s'", element.getName());
        try {
            final Request request = new Request.Builder().url(element.getCoverUrl()).build();
            final OkHttpClient client = HttpClientHolder.INSTANCE.getClient("download-cover");
            final Call call = client.newCall(request);

            // enqueue returns at once and the response is handled on OkHttp's callback thread, so
            // the cover can arrive after the download is already reported.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e(e, "Loading cover for downloaded catalog failed.");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(
                            Okio.sink(
                                new File(coverDir, IdEncoder.encode(element.getIdentifier()))
                            ));
                        // Streams the whole body into the cover file, truncating any earlier one.
                        // ElementHolder is posted only after the write completes.
                        sink.writeAll(response.body().source());
                        eventBus.post(new ElementHolder(element));
                    } catch (Exception e) {
                        Timber.e(e, "Error writing cover of downloaded catalog to file.");
                    } finally {
                        // Reached on every path; sink is still null here if opening the file
                        // failed.
                        FileUtils.closeQuietly(sink);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, "Error creating or executing cover-download for downloaded catalog.");
        }
    }

    private void handleDownloadSuccess(Element element, File file) {
        Timber.d("Download success of %s.", element.getIdentifier());

        // Catalogs finish later through the unzip events, while the other types finish here. Each
        // non-catalog case continues with the clone returned by the move.
        switch (element.getElementType()) {
            case CATALOG:
                startExtraction(element, file);
                break;

            case VIDEO:
                element = moveToTargetDirectory(element, file, "video.mp4");
                listener.reportResult(DownloadResult.SUCCESSFUL, element);
                break;

            case PDF:
                element = moveToTargetDirectory(element, file, "document.pdf");
                listener.reportResult(DownloadResult.SUCCESSFUL, element);
                break;

            case OFFICE:
                element = moveOfficeDocument(element, file);
                listener.reportResult(DownloadResult.SUCCESSFUL, element);
                break;

            default:
                // Any other element type throws before the cover fetch.
                throw new RuntimeException("Unknown element-type: '" + element.getElementType().name() + "' in downloadSuccessful.");
        }
        downloadCover(element);
    }

    /**
     * Replaces the element's target directory with one holding only the downloaded file under the
     * given name. An existing directory is deleted first, so a re-download drops older content.
     * The clone is reported and returned either way: DOWNLOADED when the rename works,
     * onDownloadFailed when it does not.
     */
    private Element moveToTargetDirectory(Element element, File file, String name) {
        eventBus.post(new DownloadSuccessEvent(element));
        Element errorElement = element.clone();

        if (getTargetDirectory(element).exists()) {
            FileUtils.deleteRecursively(getTargetDirectory(element));
        }

        if (!getTargetDirectory(element).isDirectory() && !getTargetDirectory(element).mkdirs()) {
            Timber.w("Target directory could not be created.");
            listener.onDownloadFailed(errorElement);
        }

        // renameTo signals failure by returning false instead of throwing, so its result alone
        // picks between the failure and DOWNLOADED branches.
        if (!file.renameTo(new File(getTargetDirectory(element), name))) {
            Timber.w("Could not complete file download because file couldn't be moved to target location.");
            listener.onDownloadFailed(errorElement);
        } else {
            listener.updateStatus(errorElement, DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
            eventBus.post(new DownloadCompletedEvent(errorElement));
        }
        return errorElement;
    }

    /**
     * Named by the element's safe identifier of its display title, unlike the catalog-URL name
     * DownloadController.refreshItem deletes under the same root.
     */
    File getTargetDirectory(Element element) {
        return new File(downloadDir, element.getSafeIdentifier(fileNamer.getDisplayTitle(element)));
    }


}
