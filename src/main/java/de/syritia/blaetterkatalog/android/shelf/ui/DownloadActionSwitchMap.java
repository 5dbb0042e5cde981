/*
 * Maps each DownloadIndicator.Action ordinal to a switch case number: HIDE is 1, DOWNLOAD is 2,
 * UNZIP is 3, and any other action stays at the array default of 0.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

public final class DownloadActionSwitchMap {
    public static final int[] ACTION_CASES =
            new int[DownloadIndicator.Action.values().length];

    static {
        ACTION_CASES[DownloadIndicator.Action.HIDE.ordinal()] = 1;
        ACTION_CASES[DownloadIndicator.Action.DOWNLOAD.ordinal()] = 2;
        ACTION_CASES[DownloadIndicator.Action.UNZIP.ordinal()] = 3;
    }
}
