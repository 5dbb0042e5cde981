package de.syritia.blaetterkatalog.android.shelf.ui.download.event;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * Posted when the downloaded files of an element were deleted and it is ONLINE again.
 */
public class DownloadRemovedEvent {

    private final Element element;

    public DownloadRemovedEvent(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
