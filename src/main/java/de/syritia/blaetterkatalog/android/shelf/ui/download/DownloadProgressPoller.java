/*
 * Runnable that polls Android's DownloadManager for one element's download and posts progress
 * events on an Otto bus. Each loop opens a fresh cursor for the element's download id, reads total
 * bytes, bytes so far and status, then closes the cursor. It posts an event only when the byte
 * count has changed, then sleeps 100 ms. Polling ends as soon as the row is missing or the status
 * is neither pending nor running.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.Cursor;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadProgressEvent;

import com.squareup.otto.Bus;

import java.math.BigDecimal;

public class DownloadProgressPoller implements Runnable {

    private final Element item;
    private final DownloadManager downloadManager;
    private final Bus listener;
    /**
     * Starts at 0, so readings of 0 bytes never produce an event.
     */
    private long lastBytes = 0;

    public DownloadProgressPoller(final Element item, final DownloadManager downloadManager, final Bus listener) {
        this.item = item;
        this.downloadManager = downloadManager;
        this.listener = listener;
    }

    @SuppressLint("Range")
    private Boolean pollProgress(final Cursor c) {
        // No row for the id, for example a removed download, ends polling.
        if (c.moveToFirst()) {
            final long totalBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            final long bytesSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            final int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            // Paused, successful and failed downloads all end polling here, with no final event
            // for this reading.
            if (status != DownloadManager.STATUS_PENDING &&
                status != DownloadManager.STATUS_RUNNING) {
                return false;
            }

            this.publishProgress(bytesSoFar, totalBytes);

            try {
                // Limits polling to roughly ten queries a second. An interrupt is only logged and
                // the loop keeps going.
                Thread.sleep(100);
            } catch (InterruptedException xie) {
                timber.log.Timber.v(xie, "Could not sleep long enough");
            }

            return true;
        }
        return false;
    }

    @Override
    public void run() {
        final DownloadManager.Query query = new DownloadManager.Query();
        // The download id is read once when run starts; later changes to the element's id do not
        // affect this poller.
        query.setFilterById(this.item.getDownloadId());

        Boolean polling = true;

        while (polling) {
            final Cursor c = downloadManager.query(query);
            polling = this.pollProgress(c);
            c.close();
        }
    }

    private void publishProgress(long bytesSoFar, final long bytesMax) {
        // An unknown or zero total size is skipped, which also avoids dividing by zero below.
        if ((bytesMax > 0) && (bytesSoFar != lastBytes)) {
            lastBytes = bytesSoFar;
            // Example: 512 of 2048 bytes gives 0.250000 (six places, rounded half up), posted as
            // 0.25f along with both raw byte counts.
            final BigDecimal divide = new BigDecimal(bytesSoFar).divide(new BigDecimal(bytesMax), 6, BigDecimal.ROUND_HALF_UP);
            listener.post(new DownloadProgressEvent(item, divide.floatValue(), bytesSoFar, bytesMax));
        }
    }
}
