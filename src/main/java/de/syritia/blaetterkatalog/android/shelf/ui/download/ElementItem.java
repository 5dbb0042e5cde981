package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download.error.InvalidUrlException;

/**
 * Item that is never visible. Its name is the error code carried by element2, not taken from the
 * wrapped element.
 */
public class ElementItem extends AbstractElementItem {

    private final InvalidUrlException element2;

    public ElementItem(InvalidUrlException element2, Element element) {
        super(element);
        this.element2 = element2;
    }

    @Override
    public boolean isVisible() {
        return Boolean.FALSE;
    }

    @Override
    public String getName() {
        // Null when element2 is null.
        return element2 == null ? null : element2.getErrorCode().getCode();
    }
}
