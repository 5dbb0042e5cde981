package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

/**
 * A download was asked for while the element is already downloading: the running download goes on, so it counts as visible, with no message.
 */
public class AlreadyDownloadingException extends AbstractElementItem {

    public AlreadyDownloadingException(Element element) {
        super(element);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getName() {
        return null;
    }
}
