/*
 * Read-only description of one download-list entry: the underlying Element, whether it is shown,
 * and its display name.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public interface DownloadItemInfo {

    Element getItem();

    boolean isVisible();

    String getName();
}
