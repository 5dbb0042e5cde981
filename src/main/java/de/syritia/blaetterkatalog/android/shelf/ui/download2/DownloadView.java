package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

import java.util.List;

/**
 * View callbacks for showing download state of catalog elements.
 */
public interface DownloadView {

    void setItemState(Element2 item, Boolean itemSelected);

    void refreshItem(Element2 element);

    void refreshItems(List<Element2> elements, Boolean isActive);
}
