/*
 * Lists the download states of an element, and fromName turns a stored name back into one.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public enum DownloadStatus {

    ONLINE,

    /**
     * wurde komplett heruntergeladen
     */
    DOWNLOADED,

    /**
     * wird gerade heruntergeladen
     */
    DOWNLOADING,

    /**
     * wird gerade entpackt
     */
    EXTRACTING,

    REQUESTED;

    /**
     * Matching is exact and case-sensitive, and any unmatched name falls back to ONLINE:
     * fromName("DOWNLOADED") returns DOWNLOADED, while fromName("downloaded") or fromName(null)
     * returns ONLINE.
     */
    public static DownloadStatus fromName(String name) {

        for (DownloadStatus status : DownloadStatus.values()) {

            if (status.name().equals(name)) {

                return status;
            }
        }
        return ONLINE;
    }
}
