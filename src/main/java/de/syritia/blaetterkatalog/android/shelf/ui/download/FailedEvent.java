package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * A download could not start because the storage lacks room; its message key is the HTTP code for insufficient storage.
 */
public class FailedEvent extends AbstractElementItem {

    public FailedEvent(Element element) {
        super(element);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public String getName() {
        return "507";
    }
}
