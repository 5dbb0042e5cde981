/*
 * Lists the outcomes a download can be reported with: successful, failed or interrupted.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

public enum DownloadResult {
  SUCCESSFUL, FAILED, INTERRUPTED;
}
