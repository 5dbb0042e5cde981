package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Posted when the downloaded files of an element were deleted and it is ONLINE again.
 */
public class DownloadRemovedEvent {

    private final Element2 element;

    public DownloadRemovedEvent(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }
}
