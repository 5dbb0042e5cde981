/*
 * Starts one system download for a catalog element. run resolves the element's URI by type,
 * rejects elements already downloading or queued, checks free storage, applies the Wi-Fi-only
 * preference and hands the request to EnqueueTask. That task enqueues with the DownloadManager,
 * saves the download id and status on cloned elements, starts the download thread and then polls
 * the download every minute until it ends. Results and errors reach the view as DownloadItemInfo
 * events posted through the handler, and failures also go to the status updater. Static fields
 * hold the enqueued elements and an active-download counter shared by all tasks.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.squareup.otto.Bus;
import timber.log.Timber;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadItemInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download.error.InvalidUrlException;
import de.syritia.blaetterkatalog.android.shelf.ui.download.error.NoInternetException;
import security.client.android.core.auth.session.ServerErrorCode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {

  /**
   * Starting value for hasEnoughSpace, so the space check passes when there is no connection or
   * the size request fails.
   */
  private static final boolean alwaysTrue = Boolean.TRUE;

  /**
   * Shared by every task; each successful enqueue appends its element before the cancel check, and
   * this class never removes entries.
   */
  public static List<Element> enqueuedItems = new ArrayList<>();

  /**
   * Set on the first enqueue that sees activeCount above one; this class never clears it.
   */
  public static boolean multipleWarned = false;

  /**
   * Shared count of active downloads; run lowers it when it rejects a start as already
   * downloading, and EnqueueTask reads it.
   */
  public static int activeCount = 0;

  final DownloadManager downloadManager;

  private final DownloadPresenter.ItemCallback viewListener;

  final CatalogService catalogRepository;

  /**
   * An event bus; it is only handed on to the download thread starter.
   */
  final Bus fileHelper;

  private final File targetDirectory;

  private final Context context;

  private final UriResolver uriResolver;

  /**
   * Replaced by a saved clone after each status or id update, so later reads, including the
   * polling, use the latest stored copy.
   */
  Element catalogItem;

  final StatusUpdater statusUpdater;

  private final Handler handler;

  public interface EnqueueListener {

    void onEnqueued();
  }

  /**
   * Enqueues the request off the main thread; doInBackground uses only the first request passed.
   */
  public class EnqueueTask extends AsyncTask<DownloadManager.Request, Void, Boolean> {

    DownloadManager.Request request;
    /**
     * Optional; it is told when doInBackground finishes, whether or not anything was enqueued.
     */
    EnqueueListener listener;

    @Override
    protected Boolean doInBackground(DownloadManager.Request... requests) {
      boolean result = false;
      if (!isCancelled()) {
        Timber.i("Enqueing download.");
        request = requests[0];
        long enqueedId = downloadManager.enqueue(request);
        enqueuedItems.add(catalogItem);
        // Stores the id on a clone that becomes catalogItem; onPostExecute polls by this id.
        updateDownloadId(catalogItem, enqueedId);
        // Re-reads the stored element because it may have been cancelled while the request was
        // pending; in that case the system download is removed and no thread is started.
        if (catalogRepository.findElementByIdentifier(catalogItem.getIdentifier()) //
          .getDownloadStatus() != DownloadStatus.REQUESTED) {
          Timber.i("No need to enqueue element. Has already been cancelled.");
          downloadManager.remove(enqueedId);
        } else {
          // Once marked DOWNLOADING, a later run for this element is rejected at its first check.
          updateStatus(catalogItem, DownloadStatus.DOWNLOADING);
          DownloadThreadStarter.start(downloadManager, catalogItem, fileHelper);
          postToView(new VisibleItemInfo(catalogItem));
          if (activeCount > 1) {
            if (!multipleWarned) {
              multipleWarned = true;
            }
          }
          Timber.i("Enqueing finished.");
          result = true;
        }
      } else {
        Timber.i("No need to enqueue element. Has already been cancelled.");
      }
      // Called on both the enqueued and the cancelled path.
      if (listener != null) {
        listener.onEnqueued();
      }
      return result;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      // Runs at once and then every 60000 ms until handleDownloadStatus says the download is over;
      // the checks run on the timer's own thread. It starts even when nothing was enqueued.
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          if (handleDownloadStatus(catalogItem.getDownloadId())) {
            timer.cancel();
            timer.purge();
          }
        }
      }, 0, 60000);
    }
  }

  public DownloadTask(DownloadManager dwldManager, DownloadPresenter.ItemCallback viewListener,
    CatalogService catRepo, Context context, Bus fHelper, File targetDir,
    UriResolver resolver, Element catItem, Handler handler, StatusUpdater updater) {
    this.downloadManager = dwldManager;
    this.viewListener = viewListener;
    this.catalogRepository = catRepo;
    this.context = context;
    this.fileHelper = fHelper;
    this.targetDirectory = targetDir;
    this.uriResolver = resolver;
    this.catalogItem = catItem;
    this.handler = handler;
    this.statusUpdater = updater;
  }

  @Override
  public void run() {
    try {
      // An element already marked DOWNLOADING is rejected, and the counter is lowered because this
      // start does not proceed.
      if (catalogItem.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
        --activeCount;
        Timber.w("Attempting to start while file was already downloading.");
        postToView(new AlreadyDownloadingException(catalogItem));
        return;
      }
      Uri uri = null;
      // File types use the file URI and catalogs the catalog URI; any other type leaves uri null,
      // which createRequest turns into InvalidUrlException.
      switch (catalogItem.getElementType()) {
        case VIDEO:
          uri = uriResolver.resolveFileUri(catalogItem);
          break;
        case PDF:
          uri = uriResolver.resolveFileUri(catalogItem);
          break;
        case OFFICE:
          uri = uriResolver.resolveFileUri(catalogItem);
          break;
        case CATALOG:
          uri = uriResolver.resolveCatalogUri(catalogItem);
          break;
        default:
          // Do nothing
      }
      // A null uri counts as not queued here, so it reaches createRequest and fails there.
      if (isAlreadyQueued(uri)) {
        --activeCount;
        Timber.w("Attempting to start while file was already downloading.");
        postToView(new AlreadyDownloadingException(catalogItem));
        return;
      }
      // Built before the space check so a missing URI fails before hasEnoughSpace calls toString
      // on it.
      DownloadManager.Request request = createRequest(catalogItem, uri);
      if (!hasEnoughSpace(uri)) {
        statusUpdater.reportResult(DownloadResult.FAILED, catalogItem);
        postToView(new FailedEvent(catalogItem));
        return;
      }
      applyWifiOnlyPolicy(request);
      // THREAD_POOL_EXECUTOR lets several enqueue tasks run at once instead of one after another
      // on AsyncTask's serial default executor.
      new EnqueueTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    } catch (InvalidUrlException e) {
      Timber.e(e, "Could not read correct URL");
      statusUpdater.reportResult(DownloadResult.FAILED, catalogItem);
      postToView(new ElementItem(e, catalogItem));
    } catch (NoInternetException e) {
      Timber.e(e, "There is no internet connection available. Ignore this");
      statusUpdater.reportResult(DownloadResult.FAILED, catalogItem);
      postToView(new NoConnectionEvent(catalogItem));
    }
  }

  /**
   * Sends a request for the file only to read its content length and needs 2.5 times that free; a
   * 100 MB file needs more than 250 MB available. An unknown length of -1 needs more than -2.5
   * bytes, so it passes. Without a connection, or on an IOException, the result stays true.
   */
  private boolean hasEnoughSpace(Uri uri) {
    boolean result = alwaysTrue;
    if (NetworkUtils.isConnected(context)) {
      OkHttpClient client = HttpClientHolder.INSTANCE.getClient(null);
      Request fileRequest = new Request.Builder().url(uri.toString()).build();
      Response fileResponse;
      try {
        fileResponse = client.newCall(fileRequest).execute();
        long size = fileResponse.body().contentLength();
        // Closes the body unread, since only the reported length is needed.
        fileResponse.body().close();
        result = hasSpaceFor(targetDirectory.getAbsolutePath(), size * 2.5);
      } catch (IOException e) {
        Timber.e(e, "Could not check required space");
      }
    }
    return result;
  }

  /**
   * Compares the URI string with every running, paused or pending system download; the status
   * flags are OR'd because the filter takes a bit mask. A null manager or uri counts as not
   * queued.
   */
  private Boolean isAlreadyQueued(Uri uri) {
    if (downloadManager == null || uri == null) {
      return Boolean.FALSE;
    }
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterByStatus(DownloadManager.STATUS_RUNNING
      | DownloadManager.STATUS_PAUSED
      | DownloadManager.STATUS_PENDING);
    Cursor cursor = downloadManager.query(query);
    Boolean result = Boolean.FALSE;
    for (int i = 0; i < cursor.getCount(); i++) {
      cursor.moveToPosition(i);
      String value = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
      if (value.equals(uri.toString())) {
        result = Boolean.TRUE;
        Timber.i("Comparing URI: '%s' to '%s'.", value, uri.toString());
        break;
      }
    }
    cursor.close();
    return result;
  }

  /**
   * Both factors are widened to long before multiplying so large volumes do not overflow int. The
   * comparison is strict, so exactly the needed size counts as too little.
   */
  private boolean hasSpaceFor(String path, double minimalSize) {
    StatFs stat = new StatFs(path);
    // Counts only the blocks available to the app.
    long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    Timber.d("bytes in %s available %s. Needed %f", path, Long.toString(bytesAvailable), minimalSize);
    return (bytesAvailable) > minimalSize;
  }

  /**
   * Changes the given element too, then saves a clone through openElement and keeps that clone as
   * catalogItem.
   */
  void updateStatus(Element catalogItem, DownloadStatus status) {
    catalogItem.setDownloadStatus(status);
    Element cloned = catalogItem.clone();
    catalogRepository.openElement(cloned, null, false);
    this.catalogItem = cloned;
  }

  /**
   * Same pattern as updateStatus: sets the id on the given element, saves a clone and keeps it as
   * catalogItem.
   */
  void updateDownloadId(Element catalogItem, long downloadId) {
    catalogItem.setDownloadId(downloadId);
    Element cloned = catalogItem.clone();
    catalogRepository.openElement(cloned, null, false);
    this.catalogItem = cloned;
  }

  /**
   * The request is hidden from the Downloads UI and saves into the app's external
   * downloadedCatalog folder under the element's name, so elements with the same name share one
   * target path.
   */
  private DownloadManager.Request createRequest(Element catalogItem, Uri uri)
    throws InvalidUrlException {
    if (uri == null) {
      throw new InvalidUrlException(ServerErrorCode.BK40005);
    }
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setVisibleInDownloadsUi(Boolean.FALSE);
    request.setDescription(catalogItem.getDescription());
    request.setTitle(catalogItem.getName());

    request.setDestinationUri(Uri.fromFile(new File(getDownloadDir(), catalogItem.getName())));
    return request;
  }

  private File getDownloadDir() {
    return context.getExternalFilesDir("downloadedCatalog");
  }

  /**
   * The Wi-Fi-only setting defaults to false. When it is on, the request is limited to Wi-Fi, and
   * if Wi-Fi is not connected now a toast is posted through the handler so it is made on the
   * handler's thread.
   */
  private void applyWifiOnlyPolicy(DownloadManager.Request request) {
    SharedPreferences preferences = context
      .getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
    if (preferences.getBoolean(context.getString(R.string.settings_wlan_only), Boolean.FALSE)) {
      request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
      if (!NetworkUtils.isWifiConnected(context)) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(context, R.string.download_wifi_only, Toast.LENGTH_LONG).show();
          }
        });
      }
    }
  }

  /**
   * Does nothing without a listener; otherwise the listener is called on the handler's thread, not
   * the caller's.
   */
  void postToView(final DownloadItemInfo item) {
    if (viewListener != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          viewListener.onItemInfo(item);
        }
      });
    }
  }

  /**
   * Returns true when polling should stop. That is when the download row is gone, failed or
   * succeeded, or is paused waiting to retry; in the last case the download is removed from the
   * manager and the element from the status updater. Running, pending and other paused states
   * return false, so the timer checks again.
   */
  private boolean handleDownloadStatus(long fileId) {
    boolean result = false;
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(fileId);
    Cursor managedDownload = downloadManager.query(query);
    // When no row matches the id the download is gone, so the cursor is closed and polling stops.
    if (managedDownload.moveToFirst()) {
      int status = managedDownload.getInt(managedDownload.getColumnIndex(DownloadManager.COLUMN_STATUS));
      int reason = managedDownload.getInt(managedDownload.getColumnIndex(DownloadManager.COLUMN_REASON));
      // Closed before the switch, since status and reason are already read.
      managedDownload.close();
      switch (status) {
        case DownloadManager.STATUS_PAUSED:
          switch (reason) {
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
              downloadManager.remove(fileId);
              statusUpdater.remove(catalogItem);
              result = true;
              break;
          }
          break;
        case DownloadManager.STATUS_FAILED:
        case DownloadManager.STATUS_SUCCESSFUL:
          result = true;
          break;
      }
    } else {
      managedDownload.close();
      result = true;
    }
    return result;
  }
}
