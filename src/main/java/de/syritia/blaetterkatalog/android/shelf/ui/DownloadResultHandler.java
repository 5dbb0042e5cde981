/*
 * Turns download item info into bus events. A visible item posts a started event. Otherwise it
 * shows a translated error toast when the info has a name, resets the item's download status, and
 * posts a failed event.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.widget.Toast;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadItemInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadStartedEvent;

public class DownloadResultHandler implements DownloadPresenter.ItemCallback {
    private final Context context;
    private final Translator stringProvider;
    private final Bus bus;

    public DownloadResultHandler(Context context, Translator stringProvider, Bus bus) {
        this.context = context;
        this.stringProvider = stringProvider;
        this.bus = bus;
    }

    @Override
    public void onItemInfo(DownloadItemInfo info) {
        if (info.isVisible()) {
            bus.post(new DownloadStartedEvent(info.getItem()));
        } else {
            String errorKey = info.getName();
            if (errorKey != null) {
                // The error key picks the translation prefix: "bkTimeout" gives
                // "bkbo.error.bkTimeout", while "404" gives "http.error.404".
                String translationPrefix = hasBkPrefix(errorKey)
                        ? "bkbo"
                        : "http";
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(
                        context, stringProvider.translate(translationPrefix + ".error." + errorKey), 0)
                        .show();
            }

            // The status is reset before the failed event is posted, so subscribers see DOWNLOADED
            // for offline copies and ONLINE for everything else.
            if (info.getItem().isOfflineAvailable()) {
                info.getItem().setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                info.getItem().setDownloadStatus(DownloadStatus.ONLINE);
            }

            bus.post(new DownloadFailedEvent(info.getItem()));
        }
    }

    private boolean hasBkPrefix(String errorKey) {
        return errorKey.startsWith("bk");
    }
}
