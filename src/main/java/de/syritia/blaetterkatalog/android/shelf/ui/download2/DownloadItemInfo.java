package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Describes one element for the download list display.
 */
public interface DownloadItemInfo {

    Element2 getItem();

    boolean isVisible();

    String getName();
}
