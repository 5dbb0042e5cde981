/*
 * Only holds the Action enum naming the indicator's three states; the private constructor stops
 * instances being made.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

/**
 * What a shelf item's download indicator shows: nothing, the download's progress, or the unzip
 * spinner while the archive is extracted.
 */
public final class DownloadIndicator {

    public enum Action {
        HIDE, DOWNLOAD, UNZIP
    }

    private DownloadIndicator() {
    }
}
