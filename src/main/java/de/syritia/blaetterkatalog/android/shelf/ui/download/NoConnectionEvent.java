package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * A download could not start because the device is offline; its message key is "0", the code of a failed connection.
 */
public class NoConnectionEvent extends AbstractElementItem {

    public NoConnectionEvent(Element element) {
        super(element);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public String getName() {
        return "0";
    }
}
