/*
 * Operations the download logic uses to update the screen, either for a single element or for a
 * list with an active flag. CorrectionDownloadTask calls refreshItems with true first and then
 * refreshItem for each element.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

import java.util.List;

public interface DownloadView {

    void setItemState(Element item, Boolean itemSelected);

    void refreshItem(Element element);

    void refreshItems(List<Element> elements, Boolean isActive);
}
