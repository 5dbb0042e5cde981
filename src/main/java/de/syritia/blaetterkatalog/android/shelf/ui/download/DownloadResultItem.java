/*
 * Holds one result row's icon resource id and title; an id of zero or less shows no icon.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

public class DownloadResultItem {

  int iconRes;
  String title;

  public DownloadResultItem(int iconRes, String title) {
    this.iconRes = iconRes;
    this.title = title;
  }
}
